package vitaly.myutils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads a URL to a file in one of two ways: one blocking call to getURLSaveFile, or Init, then
 * Cycle until it returns -1, then Finish. Only the Cycle way updates the progress fields.
 */
public class GetFileFromInet {

	private FileOutputStream fos = null;
	private InputStream is = null;

	// Information part
	private int FileSize;
	private byte[] buffer = new byte[100_000];
	private byte percent;
	private int FileReadBytes;
	private long starttime;
	private long endtime;
	private long speed;

	public long getStartTime() {
		return starttime;
	}

	public long getEndTime() {
		return endtime;
	}

	public long getSpeed() {
		return speed;
	}

	public long getSpeedInKbytes() {
		return speed / 1024;
	}

	public int getFileSize() {
		return FileSize;
	}

	public int getPercent() {
		return percent;
	}

	public int getFileReadBytes() {
		return FileReadBytes;
	}

	public void closeAll() {
		try {
			if (fos != null) {
				fos.flush();
				fos.close();
			}
			if (is != null) {
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns 0 on success; -100 for a null url, -1 for a malformed URL, -2 if it can't connect or
	 * has no input stream, -3 if the file can't be created, -4 if it can't be opened. A null path
	 * puts name in the working directory.
	 */
	public int getURLSaveFileInit(String url, String path, String name) {
		URL u = null;
		URLConnection uc = null;
		File f = null;

		// Initialization fields
		is = null;
		fos = null;

		if (url == null)
			return -100;

		// Create URL object
		try {
			u = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return -1;
		}

		// Create connection, input and output streams
		try {
			uc = u.openConnection();
			uc.connect();
		} catch (IOException e1) {
			e1.printStackTrace();
			return -2;
		}
		// URLConnection gives -1 here when the length is unknown.
		FileSize = uc.getContentLength();

		try {
			is = uc.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
			return -2;
		}

		if (path == null) {
			f = new File(name);
		} else {
			f = new File(path, name);
		}
		try {
			f.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			return -3;
		}
		try {
			fos = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return -4;
		}

		// Initialize Information fields
		FileReadBytes = 0;
		percent = 0;

		return 0;
	}

	/**
	 * Returns the byte count read, which can be 0. Returns -1 at end of stream, on a read or write
	 * error, or when Init did not open both streams.
	 */
	public int getURLSaveFileCycle() {

		int cnt = 0;

		if (is == null || fos == null)
			return -1;
		
		try {
			cnt = is.read(buffer);
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}

		if (cnt > 0) {
			try {
				fos.write(buffer, 0, cnt);
			} catch (IOException e) {
				e.printStackTrace();
				return -1;
			}
		}

		// Calculate information fields
		if (cnt > 0) FileReadBytes += cnt;
		if (cnt == -1) {
			percent = 100;
		} else if (FileSize > 0) {
			// 50_000 of 200_000 bytes gives 25; FileReadBytes up to FileSize stays within 0..100.
			// An unknown size (-1) leaves percent at 0 until the end of stream.
			percent = (byte) (((double) FileReadBytes / FileSize) * 100);
		}
		
		return cnt;
	}
	
	public int getURLSaveFileFinish() {
		
		if (fos != null) {
			try {
				fos.flush();
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return 0;
	}
	
	/**
	 * Blocks until done. Adds -6 for a failed connect, -7 for a zero length and -5 for a copy
	 * error.
	 */
	public int getURLSaveFile(String url, String path, String name) throws IOException {

		starttime = System.currentTimeMillis();
		
		URL u = null;
		URLConnection uc = null;
		File f = null;

		if (url == null)
			return -100;

		// Create URL object
		try {
			u = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return -1;
		}

		// Create connection
		try {
			uc = u.openConnection();
			uc.connect();
		} catch (IOException e1) {
			e1.printStackTrace();
			return -6;
		}
		FileSize = uc.getContentLength();
		
		if (FileSize == 0) {
			return -7;
		}
		
		// Create input stream
		try {
			is = uc.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
			return -2;
		}

		if (path == null) {
			f = new File(name);
		} else {
			f = new File(path, name);
		}

		// Создаем файл
		try {
			f.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			is.close();
			return -3;
		}

		// Initialize output stream
		try {
			fos = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			is.close();
			return -4;
		}

		// Get file
		long total = 0;
		try {
			int cnt;
			while ((cnt = is.read(buffer)) != -1) {
				fos.write(buffer, 0, cnt);
				total += cnt;
			}
			fos.flush();
			fos.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
			closeAll();
			return -5;
		}

		endtime = System.currentTimeMillis();
		// Bytes per second: 200_000 bytes in 2000 ms gives 100_000, and 97 from getSpeedInKbytes.
		// The bytes copied, as FileSize is -1 when the length is unknown; at least 1 ms.
		speed = total * 1000L / Math.max(1, endtime - starttime);

		return 0;
	}
	
	public static void main(String[] args) {

		GetFileFromInet gffi = new GetFileFromInet();
		gffi.getURLSaveFileInit("http://files.example/Media/Run%20Windows.wav", "f:/workspace/Sounds", "Run Windows.wav");
		
		while (gffi.getURLSaveFileCycle() != -1) {
			System.out.println("ReadBytes: " + gffi.getFileReadBytes());
			System.out.println("Percent: " + gffi.getPercent());
			
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		gffi.getURLSaveFileFinish();
	}
}

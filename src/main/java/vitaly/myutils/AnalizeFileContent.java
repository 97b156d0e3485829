/*
 * Reads a whole text file into one buffer and returns every non-empty match of a regular
 * expression, and cuts the last path segment out of a URL string. Both methods reassign the shared
 * pt and mt fields.
 */
package vitaly.myutils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AnalizeFileContent {

	Pattern pt;
	Matcher mt;
	
	public ArrayList<String> findInFile(String path, String regexpattern) throws IOException {
		
		// ArrayList to save result
		ArrayList<String> al = new ArrayList<>();
		
		// Open file
		File f = new File(path);
		FileReader fr = new FileReader(f);
		BufferedReader br = new BufferedReader(fr);
		
		// Read file to the StringBuffer
		String line;
		StringBuffer sb = new StringBuffer();
		try {
			// readLine drops line endings, so lines join with nothing between them: "ab" and "cd"
			// become "abcd", and a match can span lines.
			while ((line = br.readLine()) != null){
				sb.append(line);
			}
		} finally {
			br.close();
		}
		
		// Compile the pattern from given String
		pt = Pattern.compile(regexpattern);
		mt = pt.matcher(sb);
		while (mt.find()) {
			String s = mt.group();
			// Skips zero-length matches, which patterns such as "x*" find at many positions.
			if (s != null && !s.isEmpty()) {
				al.add(s);				
			}
		}
		return al;
	}
	
	public String getFileNameFromURL(String url){
		String s = "";
		// Matches the last slash and the rest of the string; for ".../MyFavouritPodcast.mp3" the
		// group is "/MyFavouritPodcast.mp3", and substring(1) strips the slash.
		pt = Pattern.compile("/[^/]*$");
		mt = pt.matcher(url);
		while (mt.find()) {
			s = mt.group();
		}
		s = s.substring(1);
		return s;
	}
	
	public static void main(String[] args){
		AnalizeFileContent afc = new AnalizeFileContent();
		
		String s = afc.getFileNameFromURL("http://eslpodcast.com/downloads/MyFavouritPodcast.mp3");
		
		System.out.println(s);
	}
	
}

/*
 * Creates four files in a relative f:/temp folder, captures what Sort_test.main prints, and checks
 * it against the names in descending order. The finally block restores System.out and removes the
 * files and both folders even when main fails.
 */
package vitaly.myutils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class SortTest {

	@Test
	void mainPrintsFolderNamesDescendingAndMyCompFindsThem() throws Exception {
		// Surefire runs in target/, so f:/temp is made there and removed afterwards.
		Path dir = Files.createDirectories(Path.of("f:/temp"));
		String[] names = { "2013_02_13_13_30_20", "a.txt", "2012_01_01", "b" };
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try {
			for (String n : names)
				Files.createFile(dir.resolve(n));
			System.setOut(new PrintStream(buf, true));
			Sort_test.main(new String[0]);
		} finally {
			System.setOut(out);
			for (String n : names)
				Files.deleteIfExists(dir.resolve(n));
			Files.delete(dir);
			Files.delete(dir.getParent());
		}
		String[] sorted = { "b", "a.txt", "2013_02_13_13_30_20", "2012_01_01" };
		assertEquals(Arrays.toString(sorted), buf.toString().trim());
		// binarySearch assumes the array is ordered by MyComp, so finding the name at index 2
		// checks that MyComp agrees with this order.
		assertEquals(2, Arrays.binarySearch(sorted, "2013_02_13_13_30_20", new MyComp()));
	}
}

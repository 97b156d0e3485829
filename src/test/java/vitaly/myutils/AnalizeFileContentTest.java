/*
 * Tests AnalizeFileContent on small files written to a JUnit temporary folder: findInFile must
 * return each regex match in order across all lines, and getFileNameFromURL must return the text
 * after the URL's last slash.
 */
package vitaly.myutils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AnalizeFileContentTest {

	@TempDir
	Path dir;

	@Test
	void findInFileReturnsEveryMatchOfSeveralLines() throws Exception {
		Path f = Files.writeString(dir.resolve("t.txt"), "id 12, id 7\nnone here\nid 345\n");
		// The first line gives two matches and the middle line none, so the result follows the
		// file's order.
		assertEquals(List.of("12", "7", "345"), new AnalizeFileContent().findInFile(f.toString(), "\\d+"));
	}

	@Test
	void findInFileLeavesOutEmptyMatches() throws Exception {
		Path f = Files.writeString(dir.resolve("t.txt"), "baab\nxa\n");
		// Lines are joined, so "baabxa" holds the runs "aa" and "a".
		assertEquals(List.of("aa", "a"), new AnalizeFileContent().findInFile(f.toString(), "a*"));
	}

	@Test
	void getFileNameFromURLTakesTheNameAfterTheLastSlash() {
		assertEquals("Podcast.mp3", new AnalizeFileContent().getFileNameFromURL("http://host/dl/Podcast.mp3"));
	}
}

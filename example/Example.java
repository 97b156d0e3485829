import vitaly.myutils.AnalizeFileContent;
import vitaly.myutils.GetFileFromInet;

/**
 * The two calls that no main shows. From the project's root, after mvn -B test:
 * java -cp target/classes example/Example.java TEXTFILE REGEX URL FOLDER NAME
 */
public class Example {

	public static void main(String[] args) throws Exception {
		System.out.println("Matches: " + new AnalizeFileContent().findInFile(args[0], args[1]));

		GetFileFromInet gffi = new GetFileFromInet();
		System.out.println("Code: " + gffi.getURLSaveFile(args[2], args[3], args[4]));
		System.out.println("Size: " + gffi.getFileSize() + " bytes, speed: " + gffi.getSpeed() + " bytes/s");
	}
}

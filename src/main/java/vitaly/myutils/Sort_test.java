/*
 * Lists a folder's entry names, sorts them ascending and then descending with MyComp, searches
 * them for a timestamp-style name using the same comparator, and prints the list.
 */
package vitaly.myutils;

import java.io.File;
import java.util.Arrays;

public class Sort_test {

	public static void main(String[] args) {
		File f = new File("f:/temp");
		String[] arr = f.list();
		if (arr == null) {
			System.out.println("No folder " + f);
			return;
		}
		
		Arrays.sort(arr);
		MyComp comp1 = new MyComp();
		Arrays.sort(arr, comp1);
		
		String s = "2013_02_13_13_30_20";
		Arrays.binarySearch(arr, s, comp1);
		System.out.println(Arrays.asList(arr));
	}

}

/*
 * Orders strings in reverse natural order by swapping the compared arguments.
 */
package vitaly.myutils;

import java.util.Comparator;

class MyComp implements Comparator<String> {
	@Override
	public int compare(String first, String second) {
		return second.compareTo(first);
	}
}

/*
 * Bounds-checks an adapter position against a collection; both methods apply the same rule.
 */
package standard.com.mediapad.utils;

import java.util.Collection;

public class CheckUtils {


	
	/**
	 * True only for a non-null, non-empty collection with 0 <= position < size; with size 3,
	 * positions 0 to 2 pass.
	 */
	public static boolean magAdapterViewRight(Collection magazineList,int position){
		if (magazineList != null && !magazineList.isEmpty() && position >= 0
				&& position < magazineList.size()){
			return true;
		}
		return false;
	}

	public static boolean storyAdapterViewRight(Collection datas,int position) {

		if (datas != null && !datas.isEmpty() && position >= 0
				&& position < datas.size())
			return true;

		return false;
	}

}

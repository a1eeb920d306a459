package alvotor.phone.com.belvilio.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The provinces and their cities, from the asset "address.txt": one province a line, then its
 * cities, all joined by '#' ("广东省#广州市#深圳市").
 */
public class AddressHelper {
    private static final String ASSET = "address.txt";

    private final ArrayList<String> provinces = new ArrayList<String>();
    private final ArrayList<ArrayList<String>> cities = new ArrayList<ArrayList<String>>();

    public AddressHelper(Context context) {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(ASSET), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // A blank line splits to [""], and a line starting with '#' has an empty first
                // name; the check below skips both.
                String[] names = line.trim().split("#");
                if (names[0].length() > 0) {
                    provinces.add(names[0]);
                    // Cities sit at their province's index. A province without '#' gets an empty
                    // list, copied so it does not depend on the split array.
                    cities.add(new ArrayList<String>(Arrays.asList(names).subList(1, names.length)));
                }
            }
        } catch (IOException e) {
            // A missing or unreadable asset makes the constructor fail rather than leave empty
            // lists.
            throw new IllegalStateException("the asset " + ASSET + " cannot be read", e);
        }
    }

    public ArrayList<String> getProvinceDatas() {
        // This returns the live list, not a copy, so changing it changes this helper.
        return provinces;
    }

    public ArrayList<String> getCityDatas(int provinceIndex) {
        return cities.get(provinceIndex);
    }

    /** The province and the city, joined by '#'; the caller takes the '#' out ("广东省广州市"). */
    public String getAddress(int provinceIndex, int cityIndex) {
        return provinces.get(provinceIndex) + "#" + cities.get(provinceIndex).get(cityIndex);
    }
}

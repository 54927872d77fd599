/*
 * Wraps the private "prefs" SharedPreferences store with typed getters and setters for language,
 * ads, theme, history, zones and transfer limits. Every setter opens its own editor and calls
 * apply(), so each call is written separately and asynchronously. Getters supply defaults for
 * absent keys, such as -1 for both zones and 0 to 30 for the transfer range. With index 1 or 2,
 * setTransferLimit writes the same "prestup" keys that getTransferRange reads.
 */
package sk.nornelor.transit;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.Set;

public final class AppPreferences {
    private final SharedPreferences prefs;

    AppPreferences(Context context) {
        this.prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    void setLanguage(String value) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putString("jazyk", value);
        edit.apply();
    }

    void setAdsEnabled(boolean enabled) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putBoolean("ads", enabled);
        edit.apply();
    }

    String getLanguage() {
        return this.prefs.getString("jazyk", "");
    }

    boolean isAdsEnabled() {
        return this.prefs.getBoolean("ads", true);
    }

    boolean isHistoryEnabled() {
        return this.prefs.getBoolean("historiaZob", true);
    }

    int[] getZones() {
        return new int[]{this.prefs.getInt("z1", -1), this.prefs.getInt("z2", -1)};
    }

    int[] getTransferRange() {
        return new int[]{this.prefs.getInt("prestup1", 0), this.prefs.getInt("prestup2", 30)};
    }

    boolean isDarkTheme() {
        return this.prefs.getBoolean("darkTheme", false);
    }

    void setTransferRange(int value1, int value2) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putInt("prestup1", value1);
        edit.putInt("prestup2", value2);
        edit.apply();
    }

    void setTransferLimit(int index, int value) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putInt("prestup" + index, value);
        edit.apply();
    }

    /**
     * Keeps only the last ten keys in the map's iteration order and stores each entry as two chars
     * taken from the first two ints of its int[] value. With 12 keys, len is 2 and keys 2 to 11
     * are written.
     */
    void saveHistory(LinkedHashMap map) {
        StringBuilder stringBuilder = new StringBuilder();
        Set<String> keys = map.keySet();
        String[] strArr = keys.toArray(new String[keys.size()]);
        int history[] = null;
        int len = strArr.length - 10;
        if (len < 0) {
            len = 0;
        }
        for (int pos = len; pos < strArr.length; pos++) {
            history = (int[]) map.get(strArr[pos]);
            // The char cast keeps only the low 16 bits, so only values from 0 to 65535 come back
            // unchanged from getHistory.
            stringBuilder.append((char) history[0]);
            stringBuilder.append((char) history[1]);
        }
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putString("historia", stringBuilder.toString());
        edit.apply();
    }

    void setZones(int value1, int value2) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putInt("z1", value1);
        edit.putInt("z2", value2);
        edit.apply();
    }

    void setHistoryEnabled(boolean enabled) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putBoolean("historiaZob", enabled);
        edit.apply();
    }

    int[][] getHistory() {
        String hist = this.prefs.getString("historia", "");
        // Reads back the char pairs written by saveHistory. A missing or empty string gives a
        // zero-length array, and an odd trailing char is left out and then logged below.
        int[][] entries = new int[hist.length() / 2][2];
        int pos1 = 0;
        for (int index = 0; index < entries.length * 2; index += 2) {
            entries[pos1][0] = hist.charAt(index);
            entries[pos1][1] = hist.charAt(index + 1);
            pos1++;
        }
        if (((hist.length() / 2) * 2) != hist.length()) {
            App.logError("wrong history data: " + hist);
        }
        return entries;
    }

    int getTransferLimit(int index, int defValue) {
        return this.prefs.getInt("prestup" + index, defValue);
    }

    void setDarkTheme(boolean darkTheme) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putBoolean("darkTheme", darkTheme);
        edit.apply();
    }

    void clear() {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.clear();
        edit.apply();
    }
}

/*
 * Exercises JsonParser on small similarapps documents built by two helpers. The tests cover
 * keeping apps parsed before a broken entry, an empty pick when fewer apps exist than asked for,
 * choosing the device language with an English fallback, and an empty string for a missing file.
 */
package com.renvovo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

    private final JsonParser parser = new JsonParser();

    /**
     * Builds one app object. names is the comma-joined list of name entries.
     */
    private static String app(String pkg, String names) {
        return "{\"package\":\"" + pkg + "\",\"namesArray\":[" + names + "]}";
    }

    /**
     * A name entry is a two-element array: a lang object, then a title object.
     */
    private static String name(String lang, String title) {
        return "[{\"lang\":\"" + lang + "\"},{\"title\":\"" + title + "\"}]";
    }

    @Test
    public void aJsonErrorKeepsTheAppsParsedBeforeIt() {
        HashMap<String, HashMap<String, String>> apps = parser.parseSimilarAppsJson(
                "{\"similarapps\":[" + app("a.one", name("en", "One")) + ",{\"namesArray\":[]}]}");
        assertEquals(1, apps.size());
        assertEquals("One", apps.get("a.one").get("en"));
    }

    @Test
    public void fewerAppsThanAskedGiveAnEmptyPick() {
        HashMap<String, HashMap<String, String>> apps = parser.parseSimilarAppsJson(
                "{\"similarapps\":[" + app("a.one", name("en", "One")) + "]}");
        // Asking for 2 apps when only 1 exists gives an empty map, not a partial pick.
        assertTrue(parser.pickRandomSimilarApps(apps, 2).isEmpty());
    }

    @Test
    public void theDeviceLanguageIsPickedElseEnglish() {
        Locale before = Locale.getDefault();
        // German is set as the default locale. a.one has a de title, while a.two has only en and
        // must fall back to English.
        Locale.setDefault(Locale.GERMAN);
        try {
            HashMap<String, HashMap<String, String>> apps = parser.parseSimilarAppsJson("{\"similarapps\":["
                    + app("a.one", name("en", "One") + "," + name("de", "Eins")) + "," + app("a.two", name("en", "Two")) + "]}");
            HashMap<String, String> picked = parser.pickRandomSimilarApps(apps, 2);
            assertEquals("Eins", picked.get("a.one"));
            assertEquals("Two", picked.get("a.two"));
        } finally {
            // Restores the default locale, which is global to the JVM, so later tests are
            // unaffected.
            Locale.setDefault(before);
        }
    }

    @Test
    public void aMissingFileReadsAsEmpty() {
        assertEquals("", parser.readFileText(new File("no/such/similarapps.json")));
    }
}

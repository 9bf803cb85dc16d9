/*
 * Stand-in HR server: the text lists (api.md §6.1), one page under two spellings (API_TextLists and
 * API_Textlists; page names are compared ignoring case, so one registration answers both). Table:
 * textlists {Group, TextListId, Text}. The answer is the rows of the requested Group in table order, each
 * with TextListId, TextlistId (the memo screens' spelling) and Text; a group with no rows is "209".
 */
package hrserver;

import org.json.JSONArray;
import org.json.JSONObject;

import static hrserver.HrServer.fail;
import static hrserver.HrServer.ok;
import static hrserver.HrServer.row;

public class TextListPages {

    public static void register(HrServer s) {
        Store store = s.store;

        s.page("API_TextLists", r -> {
            JSONArray result = new JSONArray();
            for (JSONObject t : store.rows("textlists")) {
                if (t.optString("Group").equalsIgnoreCase(r.get("Group"))) {
                    result.put(row("TextListId", t.optString("TextListId"), "TextlistId", t.optString("TextListId"),
                            "Text", t.optString("Text")));
                }
            }
            return result.length() == 0 ? fail("209", "No Record Found") : ok(result);
        });
    }

    /** The text-list row of that id (any group), or null. */
    static JSONObject byId(Store store, String textListId) {
        return textListId.isEmpty() ? null : store.find("textlists", "TextListId", textListId);
    }
}

/*
 * Part of the local stand-in for the shop's remote services: what the in-house components call.
 * The chat component's pages are files (data/h5/ww_list.html, ww_chat.html). The ad tracker's
 * device report (MunionTracker, posted to the log server path /log/munion as e=<json>&c=<md5>) is
 * a plain stand-in of the ad service: each report is logged, and the answer confirms it with the
 * device id the tracker sent, or a new one when it sent none.
 */
package localserver;

import static localserver.LocalServer.obj;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.UUID;

final class CompApis {
    private CompApis() {
    }

    static void register() {
        LocalServer.file("log/munion", req -> {
            JsonObject report = JsonParser.parseString(req.str("e", "{}")).getAsJsonObject();
            System.out.println("ad tracker report: " + report);
            String id = report.has("mdid") ? report.get("mdid").getAsString() : "";
            return obj("i", 1, "id", id.trim().isEmpty() ? UUID.randomUUID().toString() : id);
        });
    }
}

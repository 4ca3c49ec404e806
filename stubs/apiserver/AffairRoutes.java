/*
 * Part of the stand-in API server (see ApiServer): affairs, the notices that ride on a reply to a user (a task
 * finished, a level reached, too little gold or rank). One awarded to a user is added to the next reply to that
 * user's session, as "hasaffair" (its kind: 1 task, 2 level, 3 and 4 success, 5 rank low, 6 gold low) and "affair".
 */
package apiserver;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class AffairRoutes {
    /** An affair waiting for its user's next reply. */
    public static class Affair {
        public final int kind;
        public final Map<String, Object> fields;

        Affair(int kind, Map<String, Object> fields) {
            this.kind = kind;
            this.fields = fields;
        }
    }

    /** uid -> the affairs awarded and not yet sent, oldest first. */
    public final Map<Integer, Queue<Affair>> pending = new ConcurrentHashMap<>();
    private final ApiServer server;

    AffairRoutes(ApiServer server) {
        this.server = server;
    }

    /** Awards the user an affair of this kind; fields: title, desc, link, level, levelname, rank. */
    public void award(int uid, int kind, Map<String, Object> fields) {
        pending.computeIfAbsent(uid, k -> new ConcurrentLinkedQueue<>()).add(new Affair(kind, fields));
    }

    /** The answer to the call, with the oldest affair pending for the call's user added when it is a JSON object. */
    Object attach(ApiServer.Call call, Object answer) {
        UserRoutes.User user = server.user.userOf(call);
        Queue<Affair> queue = user == null ? null : pending.get(user.uid);
        Affair affair = queue == null || !(answer instanceof Map) ? null : queue.poll();
        if (affair == null) {
            return answer;
        }
        Map<Object, Object> reply = new LinkedHashMap<>((Map<?, ?>) answer);
        reply.put("hasaffair", affair.kind);
        reply.put("affair", affair.fields);
        return reply;
    }
}

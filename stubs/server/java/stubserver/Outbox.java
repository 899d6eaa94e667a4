/*
 * Nothing reaches a phone: each code is kept in a list in memory and printed to standard output,
 * where a real SMS gateway would deliver it.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/** Codes "sent" by SMS or shown as image codes: the SMS gateway's stand-in. */
public class Outbox {

    public static class Message {
        public final String to;
        public final String code;
        public final String purpose;
        public final long time;

        Message(String to, String code, String purpose, long time) {
            this.to = to;
            this.code = code;
            this.purpose = purpose;
            this.time = time;
        }

        @Override
        public String toString() {
            return "[outbox] to=" + to + " code=" + code + " purpose=" + purpose;
        }
    }

    private final List<Message> messages = new CopyOnWriteArrayList<>();

    public void add(String to, String code, String purpose) {
        Message m = new Message(to, code, purpose, System.currentTimeMillis());
        messages.add(m);
        System.out.println(m);
    }

    /** A snapshot, oldest first. */
    public List<Message> messages() {
        return new ArrayList<>(messages);
    }

    /** The newest code sent to `to`, or null. */
    public String lastCodeFor(String to) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message m = messages.get(i);
            if (Objects.equals(m.to, to)) {
                return m.code;
            }
        }
        return null;
    }
}

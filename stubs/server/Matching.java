package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import cn.jpush.android.api.JPushInterface;

import server.Backend.User;
import server.StubServer.Reply;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static server.Backend.NEED_VIP;
import static server.Backend.TOAST;
import static server.Backend.obj;

/**
 * The stub backend's matching (see StubServer). A user who joins waits in a queue and is paired
 * with the first waiting user neither of them has blocked. Each user reads the state of their
 * match through matcherInfo as lastMatcher {event, target, secondAgo}:
 * <ul>
 * <li>PULL_CHAT (target: partner id): a 180-s text chat; then both vote1 within 15 s.
 * Both "1" gives PULL_VIDEO (target: the room id, a number), a "0" or a missing vote at the
 * deadline gives VIDEO_FAIL.</li>
 * <li>PULL_VIDEO: a 420-s video call; then both vote2 within 15 s. Both "1" gives
 * FRIEND_SUCCESS (they become friends), else FRIEND_FAIL.</li>
 * <li>OFFLINE_CHAT (target: partner id): nobody was paired within the 60 s of waiting, so the
 * user gets a message-limited chat with the most recently active user who is not matching now.
 * Offered for 180 s.</li>
 * <li>INVITE_CHAT (target: the inviter): when nobody is waiting, a join invites the most recently
 * active idle online user; accept pairs the two (PULL_CHAT) while the inviter still waits.</li>
 * </ul>
 * secondAgo is the number of seconds since the event. Time is the server's clock; deadlines are
 * applied when the match is next read or voted on. Each user has 10 joins a day.
 * <p>
 * Push: each event recorded for a user (the pairing, an invitation, each later step) is also
 * pushed to the user's device through the push stand-in, JPushInterface.deliverMessage(alias =
 * the user id, message = the lastMatcher JSON, no extras); the tests start this server inside the
 * app's Robolectric sandbox, so it calls that static entry directly. Where no app in the same class
 * space has set that alias (the server alone, or started outside the sandbox), nothing is delivered
 * and the app reads the event through matcherInfo.
 */
final class Matching {

    static final int WAIT_SECONDS = 60, CHAT_SECONDS = 180, VIDEO_SECONDS = 420, VOTE_SECONDS = 15;
    static final int DAILY_JOINS = 10, OFFLINE_MESSAGE_LIMIT = 3;
    private static final Set<String> LIVE = Set.of("PULL_CHAT", "PULL_VIDEO", "OFFLINE_CHAT");
    private static final String[] QUESTIONS = {"先来做个自我介绍吧", "你平时喜欢做些什么？", "最近有什么开心的事吗？",
            "你理想中的周末是怎样的？", "最想去旅行的地方是哪里？", "你最喜欢的一部电影是什么？"};

    static final class Match {
        final int id;
        final User a, b;
        final boolean offline;
        final long start;
        String event;
        long eventTime;
        /** Votes of the current phase, by user id. */
        final Map<Integer, String> votes = new HashMap<>();

        Match(int id, User a, User b, boolean offline, long start) {
            this.id = id;
            this.a = a;
            this.b = b;
            this.offline = offline;
            this.start = eventTime = start;
            event = offline ? "OFFLINE_CHAT" : "PULL_CHAT";
        }

        User partner(User u) {
            return u == a ? b : a;
        }

        /** lastMatcher's target for u: the room id (this match's id) in PULL_VIDEO, else the partner's id. */
        int target(User u) {
            return event.equals("PULL_VIDEO") ? id : partner(u).id;
        }
    }

    record Invite(int from, long time) {
    }

    private final Backend backend;
    /** Waiting user id -> when they joined. */
    private final Map<Integer, Long> queue = new LinkedHashMap<>();
    /** User id -> the match they are in (their latest). */
    private final Map<Integer, Match> current = new HashMap<>();
    /** Invited user id -> invitation. */
    private final Map<Integer, Invite> invites = new HashMap<>();
    private final List<Match> history = new ArrayList<>();
    private int nextMatchId = 1;

    Matching(Backend backend) {
        this.backend = backend;
    }

    Reply join(User u) {
        long now = System.currentTimeMillis();
        if (queue.containsKey(u.id)) {
            return Reply.fail(TOAST, "已经在匹配中，不能重复匹配哦！");
        }
        if (joinsLeft(u) <= 0) {
            return Reply.fail(NEED_VIP, "今日匹配次数已用完，明天再来吧");
        }
        u.joinsUsed++;
        current.remove(u.id);
        invites.remove(u.id);
        // Waits older than the countdown (plus the vote margin) were given up by their app.
        queue.values().removeIf(joined -> now - joined > (WAIT_SECONDS + VOTE_SECONDS) * 1000L);
        User partner = null;
        for (int id : queue.keySet()) {
            User waiting = backend.user(id);
            if (waiting != null && backend.canMeet(u, waiting)) {
                partner = waiting;
                break;
            }
        }
        if (partner != null) {
            queue.remove(partner.id);
            pair(partner, u, false, now);
        } else {
            queue.put(u.id, now);
            invite(u, now);
        }
        return Reply.ok(obj("time", String.valueOf(WAIT_SECONDS), "leftCount", String.valueOf(joinsLeft(u))));
    }

    Reply cancel(User u) {
        if (queue.remove(u.id) == null) {
            return Reply.fail(TOAST, "当前不在匹配中");
        }
        invites.values().removeIf(i -> i.from() == u.id);
        return Reply.ok("已取消匹配");
    }

    Reply info(User u) {
        long now = System.currentTimeMillis();
        Long joined = queue.get(u.id);
        if (joined != null && now - joined >= WAIT_SECONDS * 1000L) {
            queue.remove(u.id);
            offlineChat(u, now);
        }
        JsonObject message = obj("tip", "今日还剩" + joinsLeft(u) + "次");
        boolean inMatch = live(u, now) != null;
        Invite invite = invites.get(u.id);
        if (invite != null && !queue.containsKey(invite.from())) {
            invites.remove(u.id);
            invite = null;
        }
        Match m = current.get(u.id);
        if (invite != null && !inMatch) {
            message.add("lastMatcher", lastMatcher("INVITE_CHAT", invite.from(), now - invite.time()));
        } else if (m != null) {
            message.add("lastMatcher", lastMatcher(m.event, m.target(u), now - m.eventTime));
        }
        return Reply.ok(message);
    }

    Reply accept(User u, String toUserId) {
        Invite invite = invites.remove(u.id);
        User inviter = invite == null ? null : backend.user(invite.from());
        if (inviter == null || !String.valueOf(inviter.id).equals(toUserId) || !queue.containsKey(inviter.id)) {
            return Reply.fail(TOAST, "邀请已失效");
        }
        queue.remove(inviter.id);
        queue.remove(u.id);
        pair(inviter, u, false, System.currentTimeMillis());
        return Reply.ok("已接受");
    }

    Reply refuse(User u, String toUserId) {
        Invite invite = invites.get(u.id);
        if (invite == null || !String.valueOf(invite.from()).equals(toUserId)) {
            return Reply.fail(TOAST, "邀请已失效");
        }
        invites.remove(u.id);
        return Reply.ok("已拒绝");
    }

    /** The chat's opening: a voice clip and three conversation prompts (rotating by match). */
    Reply step1(User u, String base) {
        Match m = current.get(u.id);
        if (m == null || m.offline) {
            return Reply.fail(TOAST, "当前没有匹配");
        }
        JsonArray questions = new JsonArray();
        for (int i = 0; i < 3; i++) {
            questions.add(QUESTIONS[(m.id * 3 + i) % QUESTIONS.length]);
        }
        return Reply.ok(obj("voice", obj("playUrl", Backend.voiceUrl(base, "聊天开始")), "questions", questions));
    }

    /** vote1 (first = true) while PULL_CHAT, vote2 while PULL_VIDEO; agree "1" or "0". */
    Reply vote(User u, String agree, boolean first) {
        long now = System.currentTimeMillis();
        Match m = current.get(u.id);
        if (m != null) {
            settle(m, now);
        }
        if (m == null || !m.event.equals(first ? "PULL_CHAT" : "PULL_VIDEO")) {
            return Reply.fail(TOAST, "当前不在投票阶段");
        }
        if (!"1".equals(agree) && !"0".equals(agree)) {
            return Reply.fail(TOAST, "请选择是否同意");
        }
        m.votes.put(u.id, agree);
        settle(m, now);
        return Reply.ok("已投票");
    }

    /** Friends (both voted yes after the video call), newest first. */
    Reply friends(User u) {
        JsonArray list = new JsonArray();
        List<Map.Entry<Integer, Long>> entries = new ArrayList<>(u.friends.entrySet());
        entries.sort(Map.Entry.<Integer, Long>comparingByValue().reversed());
        for (Map.Entry<Integer, Long> e : entries) {
            User friend = backend.user(e.getKey());
            if (friend != null && backend.canMeet(u, friend)) {
                list.add(backend.listUser(friend, u, e.getValue(), 0));
            }
        }
        return Reply.ok(list);
    }

    /** Past matches that did not end as friends, newest first, each once. */
    Reply retrieve(User u) {
        JsonArray list = new JsonArray();
        Set<Integer> seen = new HashSet<>();
        for (int i = history.size() - 1; i >= 0; i--) {
            Match m = history.get(i);
            if (m.a != u && m.b != u) {
                continue;
            }
            User other = m.partner(u);
            if (seen.add(other.id) && backend.user(other.id) != null && !u.friends.containsKey(other.id)
                    && backend.canMeet(u, other)) {
                list.add(backend.listUser(other, u, m.start, OFFLINE_MESSAGE_LIMIT));
            }
        }
        return Reply.ok(list);
    }

    /** Account deleted: out of the queue, matches and invitations. */
    void forget(User u) {
        queue.remove(u.id);
        current.remove(u.id);
        invites.remove(u.id);
        invites.values().removeIf(i -> i.from() == u.id);
    }

    // ---- internals -----------------------------------------------------------------------------

    private int joinsLeft(User u) {
        if (!LocalDate.now().equals(u.joinDay)) {
            u.joinDay = LocalDate.now();
            u.joinsUsed = 0;
        }
        return DAILY_JOINS - u.joinsUsed;
    }

    private void pair(User a, User b, boolean offline, long now) {
        Match m = new Match(nextMatchId++, a, b, offline, now);
        history.add(m);
        // An offline chat is `a`'s alone: its partner is not matching.
        for (User u : offline ? List.of(a) : List.of(a, b)) {
            current.put(u.id, m);
            invites.remove(u.id);
            push(u, m.event, m.target(u), now);
        }
    }

    /** Nobody was paired in time: a message-limited chat with someone not matching right now. */
    private void offlineChat(User u, long now) {
        User partner = latestIdle(u, now, o -> true);
        if (partner != null) {
            pair(u, partner, true, now);
        }
    }

    /** Nobody waiting: invite the most recently active idle online user. */
    private void invite(User u, long now) {
        User invitee = latestIdle(u, now, o -> backend.online(o) && !invites.containsKey(o.id));
        if (invitee != null) {
            invites.put(invitee.id, new Invite(u.id, now));
            push(invitee, "INVITE_CHAT", u.id, now);
        }
    }

    /** The most recently active complete user who passes `also`, can meet u and is idle; or null. */
    private User latestIdle(User u, long now, Predicate<User> also) {
        User found = null;
        for (User o : backend.users()) {
            if (o.complete() && also.test(o) && backend.canMeet(u, o) && idle(o, now)
                    && (found == null || o.lastSeen > found.lastSeen)) {
                found = o;
            }
        }
        return found;
    }

    private boolean idle(User o, long now) {
        return !queue.containsKey(o.id) && live(o, now) == null;
    }

    /** The user's match if it is still going on (chat, video or an offered offline chat). */
    private Match live(User u, long now) {
        Match m = current.get(u.id);
        if (m == null) {
            return null;
        }
        settle(m, now);
        if (m.offline && now - m.eventTime >= CHAT_SECONDS * 1000L) {
            current.remove(u.id);
            return null;
        }
        return LIVE.contains(m.event) ? m : null;
    }

    /** Applies the votes and deadlines of the current phase. */
    private void settle(Match m, long now) {
        switch (m.event) {
            case "PULL_CHAT" -> decide(m, "PULL_VIDEO", "VIDEO_FAIL", CHAT_SECONDS, now);
            case "PULL_VIDEO" -> decide(m, "FRIEND_SUCCESS", "FRIEND_FAIL", VIDEO_SECONDS, now);
            default -> {
            }
        }
    }

    private void decide(Match m, String yes, String no, int phaseSeconds, long now) {
        long deadline = m.eventTime + (phaseSeconds + VOTE_SECONDS) * 1000L;
        if (m.votes.containsValue("0")) {
            step(m, no, now);
        } else if (m.votes.size() == 2) {
            step(m, yes, now);
        } else if (now >= deadline) {
            step(m, no, deadline);
        }
    }

    private void step(Match m, String event, long time) {
        m.event = event;
        m.eventTime = time;
        m.votes.clear();
        for (User u : new User[]{m.a, m.b}) {
            push(u, event, m.target(u), time);
        }
        if (event.equals("FRIEND_SUCCESS")) {
            m.a.friends.put(m.b.id, time);
            m.b.friends.put(m.a.id, time);
        }
    }

    private static void push(User u, String event, int target, long time) {
        JPushInterface.deliverMessage(String.valueOf(u.id),
                lastMatcher(event, target, System.currentTimeMillis() - time).toString(), null);
    }

    private static JsonObject lastMatcher(String event, int target, long millisAgo) {
        return obj("event", event, "target", String.valueOf(target), "secondAgo", String.valueOf(millisAgo / 1000));
    }
}

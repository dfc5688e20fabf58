/*
 * Stand-in for the app's server, which can't be had here: one HTTP server (the JDK's) with
 * in-memory state and seed data (two users, one paid and one not, a chat between them, menu rows,
 * services). It answers every SealAction call (a form POST to /<call>), the picture upload
 * Technician/uploadQualification and the page about/matching.html from its state and the request.
 * Start it alone with the README's command; tests start it in-process.
 */
package com.pritezo.stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppServer {
    public static final int PORT = 18080;
    private static final Gson GSON = new Gson();

    public static class User {
        public String id;
        public String name;
        public String headface;
        public String password = "123456";
        public boolean paid;
        public boolean matching;
        public boolean shared;
        public String imId;
        public final Map<String, String> options = new HashMap<>();
        public final Map<String, String> info = new HashMap<>();
        public final List<String> uploads = new ArrayList<>();
    }

    public static class Message {
        public String id;
        public String userA;
        public String content;
        public String time;
        public String type;
        public final Set<String> readBy = new HashSet<>();
    }

    public static class Im {
        public String id;
        public String projectId;
        public int type;
        public List<String> members;
        public final List<Message> messages = new ArrayList<>();
        public final Set<String> deletedBy = new HashSet<>();
        public final Set<String> blacklistedBy = new HashSet<>();
    }

    public static class Order {
        public String number;
        public String userId;
        public String imId;
        public boolean paid;
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Im> ims = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    /** Users waiting for a partner; shared ones are served first. */
    public final List<User> queue = new ArrayList<>();
    public int refreshTime = 3000;
    private final String[][] searchOptions = {
            {"sex", "性别", "不限", "男", "女"},
            {"age", "年龄", "不限", "18-25", "26-35", "36以上"},
            {"range", "范围", "同城", "全国"}};
    private final String[][] menu = {{"相册", "album"}, {"位置", "location"}, {"付款", "pay"}};
    private final String[][] services = {
            {"11", "保洁", "新人保洁体验", "首单两小时", "¥29", "1.2km"},
            {"12", "维修", "家电检修", "新人免上门费", "¥49", "3.5km"}};
    private final String base;
    private final HttpServer server;
    private int nextId = 1;

    public AppServer(int port) throws IOException {
        base = "http://localhost:" + port + "/";
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        User paid = addUser("小明", true);
        User unpaid = addUser("小红", false);
        Im chat = addIm(paid, unpaid, "1", 4);
        addMessage(chat, paid, "你好", "1", 2 * 24 * 60).readBy.add(unpaid.id);
        addMessage(chat, unpaid, "你好，<b>很高兴认识你</b>", "1", 24 * 60);
        addMessage(chat, unpaid, "请支付服务费 <a href=\"1\">去支付</a>", "2", 60);
        addMessage(chat, unpaid, "对方已查看你的资料", "3", 30);
        Im done = addIm(paid, unpaid, "2", 8);
        addMessage(done, unpaid, "项目已完成", "1", 10).readBy.add(paid.id);
    }

    public static void main(String[] args) throws IOException {
        new AppServer(args.length > 0 ? Integer.parseInt(args[0]) : PORT).start();
        System.out.println("Server stand-in on http://localhost:" + (args.length > 0 ? args[0] : PORT) + "/");
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private User addUser(String name, boolean paid) {
        User user = new User();
        user.id = String.valueOf(users.size() + 1);
        user.name = name;
        user.headface = base + "avatar/" + user.id + ".png";
        user.paid = paid;
        users.put(user.id, user);
        return user;
    }

    private Im addIm(User a, User b, String projectId, int type) {
        Im im = new Im();
        im.id = String.valueOf(ims.size() + 1);
        im.projectId = projectId;
        im.type = type;
        im.members = Arrays.asList(a.id, b.id);
        ims.put(im.id, im);
        return im;
    }

    private Message addMessage(Im im, User author, String content, String type, int minutesAgo) {
        Message message = new Message();
        message.id = String.valueOf(nextId++);
        message.userA = author.id;
        message.content = content;
        message.type = type;
        message.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - minutesAgo * 60000L));
        message.readBy.add(author.id);
        im.messages.add(message);
        return message;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body = exchange.getRequestBody().readAllBytes();
        Object answer;
        String type = "application/json; charset=utf-8";
        if (path.equals("about/matching.html")) {
            type = "text/html; charset=utf-8";
            answer = "<html><body><h3>雷达匹配说明</h3><p>开通雷达后，系统为你匹配同城且同时开启雷达的用户，"
                    + "当前有" + queue.size() + "人正在匹配。未匹配成功可申请退款。</p></body></html>";
        } else if (path.equals("Technician/uploadQualification")) {
            answer = upload(exchange.getRequestHeaders().getFirst("Content-Type"), body);
        } else {
            answer = call(path, parseForm(new String(body, StandardCharsets.UTF_8)));
        }
        byte[] out = (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> result(int code, String msg, Object... pairs) {
        Map<String, Object> map = map(pairs);
        map.put("code", code);
        map.put("msg", msg);
        return map;
    }

    /** Reads the multipart form: the file part's name and the user_id field. */
    private Object upload(String contentType, byte[] body) {
        Matcher boundary = Pattern.compile("boundary=(.+)").matcher(contentType == null ? "" : contentType);
        if (!boundary.find()) {
            return result(-1, "上传格式错误");
        }
        Map<String, String> fields = new HashMap<>();
        String fileName = null;
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split("--" + Pattern.quote(boundary.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(split < 0 ? "" : part.substring(0, split));
            if (name.find()) {
                String value = part.substring(split + 4, part.length() - 2);
                if (name.group(3) != null) {
                    fileName = new String(name.group(3).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                } else {
                    fields.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }
        User user = users.get(fields.get("user_id"));
        if (user == null) {
            return result(-1, "用户不存在");
        }
        if (fileName == null || fileName.isEmpty()) {
            return result(-1, "请选择图片");
        }
        user.uploads.add(fileName);
        return result(1, "上传成功，已上传" + user.uploads.size() + "张");
    }

    private Object call(String path, Map<String, String> p) {
        User user = users.get(p.get("userid"));
        if (user == null) {
            return result(-1, "用户不存在");
        }
        Im im = ims.get(p.get("im_id"));
        boolean inIm = im != null && im.members.contains(user.id) && !im.deletedBy.contains(user.id);
        switch (path) {
            case "getSearch":
                List<Object> rows = new ArrayList<>();
                for (String[] option : searchOptions) {
                    List<String> choices = Arrays.asList(option).subList(2, option.length);
                    rows.add(map("key", option[0], "title", option[1],
                            "value", user.options.getOrDefault(option[0], choices.get(0)), "option", choices));
                }
                return result(1, "", "data", rows);
            case "getKeyword":
                return keyword(user, p.get("key"), p.get("value"));
            case "radarIndex":
                return radarIndex(user, p.get("share_id"));
            case "radarRefund":
                if (!user.paid) {
                    return result(-1, "没有可退款的订单");
                }
                user.paid = false;
                user.matching = false;
                queue.remove(user);
                return result(1, "退款成功");
            case "matchingUser":
                return matching(user);
            case "stopMatchingUser":
                user.matching = false;
                queue.remove(user);
                return result(1, "已停止匹配");
            case "getUserShareUrl1":
                return result(1, "", "title", user.name + "邀请你一起匹配", "url", base + "share/S" + user.id,
                        "image", user.headface, "data", map("share_id", "S" + user.id));
            case "getNFCUrl":
                return result(1, "", "title", user.name, "url", base + "nfc/" + user.id);
            case "submitInfo":
                user.info.putAll(p);
                return result(1, "提交成功");
            case "setPassword":
                if (p.getOrDefault("password", "").isEmpty()) {
                    return result(-1, "密码不能为空");
                }
                user.password = p.get("password");
                return result(1, "修改成功");
            case "getNFCUser":
                return result(1, "", "data", chats(user));
            case "getNfcText":
                return result(1, "", "data", map("notNfc", "当前设备不支持NFC", "nfcOpen", "请先在设置中开启NFC",
                        "notTag", "请先将NFC标签靠近手机", "success", "已写入" + user.name + "的名片", "fail", "写入失败，请重试"));
            case "getNewService":
                List<Object> list = new ArrayList<>();
                for (String[] s : services) {
                    list.add(map("id", Integer.parseInt(s[0]), "category", s[1], "head_face", base + "service/" + s[0] + ".png",
                            "title", s[2], "desc", s[3], "price", s[4], "distance", s[5]));
                }
                return result(1, "", "data", list);
            case "getPayMethod":
                Order order = orders.get(p.get("order_number"));
                if (order == null || !order.userId.equals(user.id)) {
                    return result(-1, "订单不存在");
                }
                return order.paid ? result(-1, "订单已支付") : result(1, "请选择支付方式");
            default:
                return inIm ? chatCall(path, user, im, p) : result(-1, "会话不存在");
        }
    }

    private Object chatCall(String path, User user, Im im, Map<String, String> p) {
        switch (path) {
            case "deleteFriend":
            case "blackList":
                if (!im.projectId.equals(p.get("project_id"))) {
                    return result(-1, "项目不存在");
                }
                if (path.equals("deleteFriend")) {
                    im.deletedBy.add(user.id);
                    return result(1, "删除成功");
                }
                return im.blacklistedBy.add(user.id) ? result(1, "拉黑成功") : result(-1, "已拉黑");
            case "getMessageDetail":
                List<Object> messages = new ArrayList<>();
                for (Message m : im.messages) {
                    m.readBy.add(user.id);
                    messages.add(map("id", m.id, "im_id", im.id, "user_a", m.userA, "content", m.content, "time", m.time, "type", m.type));
                }
                List<Object> members = new ArrayList<>();
                for (String id : im.members) {
                    members.add(map("user_id", id, "headface", users.get(id).headface));
                }
                return result(1, "", "data", messages, "user", members);
            case "getMessageExtMenu":
                List<Object> rows = new ArrayList<>();
                for (String[] row : menu) {
                    rows.add(map("msg", row[0], "image", base + "menu/" + row[1] + ".png"));
                }
                return result(1, "", "data", rows);
            case "deleteMsg":
                return im.messages.removeIf(m -> m.id.equals(p.get("id"))) ? result(1, "删除成功") : result(-1, "消息不存在");
            case "imButton":
                if (!"1".equals(p.get("type")) || !im.members.contains(p.get("to_id"))) {
                    return result(-1, "操作无效");
                }
                Order order = orderOf(user, im.id);
                return result(1, "", "data", map("order_number", order.number, "type", 1, "status", order.paid ? 1 : 0));
            default:
                return null;
        }
    }

    /** The user's order for the chat, or for the radar with no chat; made on first use. */
    private Order orderOf(User user, String imId) {
        for (Order order : orders.values()) {
            if (order.userId.equals(user.id) && order.imId.equals(imId)) {
                return order;
            }
        }
        Order order = new Order();
        order.number = "P" + (orders.size() + 1001);
        order.userId = user.id;
        order.imId = imId;
        orders.put(order.number, order);
        return order;
    }

    private Object keyword(User user, String key, String value) {
        if (key.isEmpty() && value.isEmpty()) {
            if (user.paid) {
                return result(1, "已开通");
            }
            return result(-1, "未开通雷达", "data", map("type", 2, "orderid", orderOf(user, "").number));
        }
        for (String[] option : searchOptions) {
            if (option[0].equals(key) && Arrays.asList(option).subList(2, option.length).contains(value)) {
                user.options.put(key, value);
                return result(1, "保存成功");
            }
        }
        return result(-1, "选项无效");
    }

    /** Queues the user and pairs the first two waiting users into a new chat. */
    private Object matching(User user) {
        if (user.imId != null) {
            return result(1, "已匹配");
        }
        user.matching = true;
        if (!queue.contains(user)) {
            queue.add(user);
        }
        for (User other : queue) {
            if (other != user) {
                Im im = addIm(user, other, String.valueOf(ims.size() + 1), 0);
                for (User u : Arrays.asList(user, other)) {
                    u.imId = im.id;
                    u.matching = false;
                    queue.remove(u);
                }
                return result(1, "匹配成功");
            }
        }
        return result(1, "匹配中");
    }

    private Object radarIndex(User user, String shareId) {
        if (("S" + user.id).equals(shareId) && !user.shared) {
            user.shared = true;
            if (queue.remove(user)) {
                queue.add(0, user);
            }
        }
        int type = !user.paid ? 1 : user.matching ? 3 : 2;
        String[] buttons = {"去开通雷达", "返回", "邀请好友，提升排名"};
        String[] titles = {"雷达未开通", "雷达已停止", "雷达匹配中"};
        Object imData = null;
        if (user.imId != null) {
            Im im = ims.get(user.imId);
            imData = map("im_id", im.id, "pid", im.projectId, "name", partnerOf(im, user).name);
        }
        List<String> images = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            images.add(base + "avatar/" + i + ".png");
        }
        return result(1, "", "data", map(
                "up", map("pay_status", user.paid ? "1" : "0"),
                "type", type,
                "button", buttons[type - 1], "button1", "返回", "button2", "上传截图",
                "constant_msg", titles[type - 1],
                "constant1", user.matching ? "你当前排在第" + (queue.indexOf(user) + 1) + "位" : "",
                "constant", user.info.getOrDefault("city", ""),
                "hdwa", "匹配规则：双方同时开启雷达即可匹配，分享给好友可提升排名。",
                "time", refreshTime,
                "im_data", imData,
                "message", Arrays.asList("正在寻找附近的人", "已有" + queue.size() + "人正在匹配", user.shared ? "你已分享，排名已提升" : "分享可提升排名"),
                "image", images,
                "img", user.headface));
    }

    private User partnerOf(Im im, User user) {
        return users.get(im.members.get(0).equals(user.id) ? im.members.get(1) : im.members.get(0));
    }

    private List<Object> chats(User user) {
        List<Object> rows = new ArrayList<>();
        for (Im im : ims.values()) {
            if (!im.members.contains(user.id) || im.deletedBy.contains(user.id)) {
                continue;
            }
            User partner = partnerOf(im, user);
            Message last = im.messages.isEmpty() ? null : im.messages.get(im.messages.size() - 1);
            int unread = 0;
            for (Message m : im.messages) {
                unread += m.readBy.contains(user.id) ? 0 : 1;
            }
            rows.add(map("im_id", im.id, "project_id", im.projectId, "name", partner.name, "headface", partner.headface,
                    "im_content", last == null ? "" : last.content.replaceAll("<[^>]*>", ""),
                    "not_read_count", String.valueOf(unread), "im_time", last == null ? "" : last.time, "type", im.type));
        }
        return rows;
    }
}

// Stand-in for the rental ("zuche") backend, which can't be had here: it serves just the paths that
// zuche.api.Api's services call, on 127.0.0.1 at a free port, from in-memory state seeded by
// rent-data.json. Every answer is the envelope {code, message, data}; code 1 is a failure.
package com.taltanix.daijia.consumer.tongyiclient.stubserver;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RentServer {
    private static String url;
    private static JsonObject db;
    private static long lastId, photoCount;
    private static final Map<String, JsonObject> realNames = new HashMap<>();
    private static final Map<String, byte[]> photos = new HashMap<>();
    private static final Map<String, String> params = new HashMap<>();

    public static synchronized String start() {
        if (url == null) {
            try {
                db = new Gson().fromJson(new InputStreamReader(RentServer.class.getResourceAsStream("rent-data.json"), UTF_8), JsonObject.class);
                for (JsonObject o : list("orders")) lastId = Math.max(lastId, o.get("id").getAsLong());
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                server.createContext("/", RentServer::handle);
                server.start();
                url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return url;
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        String body = new String(buf.toByteArray(), ISO_8859_1);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        params.clear();
        parse(ex.getRequestURI().getRawQuery());
        if (type.startsWith("application/x-www-form-urlencoded")) parse(body);
        JsonObject answer = new JsonObject();
        int status = 200;
        try {
            JsonElement data = call(ex.getRequestURI().getPath(), type, body);
            answer.addProperty("code", 0);
            answer.addProperty("message", "ok");
            answer.add("data", data);
        } catch (IllegalArgumentException e) {
            answer.addProperty("code", 1);
            answer.addProperty("message", e.getMessage());
        } catch (IllegalStateException e) { // not a path of the services
            status = 404;
        }
        byte[] out = answer.toString().getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static JsonElement call(String path, String type, String body) {
        switch (path) {
            case "/zuche/queryRentCar": {
                List<JsonObject> cars = new ArrayList<>();
                for (JsonObject c : list("cars")) {
                    boolean ok = !params.containsKey("price") || c.get("price").getAsDouble() <= num("price");
                    for (String k : new String[]{"carTypeId", "carBrandId", "displacementId", "transmissionId", "seat", "rentStoreId"}) {
                        ok &= !params.containsKey(k) || c.get(k).getAsLong() == id(k);
                    }
                    if (ok) cars.add(c);
                }
                return page(cars, (int) id("page"), (int) id("row"));
            }
            case "/zuche/queryRentShops":
            case "/zuche/queryNearShop": {
                List<JsonObject> shops = new ArrayList<>();
                for (JsonObject s : list("shops")) {
                    if (!s.get("cityName").getAsString().equals(arg("cityName"))) continue;
                    JsonObject copy = s.deepCopy();
                    copy.addProperty("distance", distance(s, "lat", "lng"));
                    shops.add(copy);
                }
                shops.sort(Comparator.comparingDouble(s -> s.get("distance").getAsDouble()));
                if (path.endsWith("Shops")) return page(shops, 1, Integer.MAX_VALUE);
                if (shops.isEmpty()) throw new IllegalArgumentException("no shop in " + arg("cityName"));
                return shops.get(0);
            }
            case "/zuche/createRentOrder": {
                find("shops", id("shopId"));
                id("passengerId");
                arg("passengerPhone");
                JsonObject order = copyParams();
                order.addProperty("id", ++lastId);
                order.addProperty("status", 0); // 0 unpaid, 1 cancelled
                db.getAsJsonArray("orders").add(order);
                return new JsonPrimitive(lastId);
            }
            case "/zuche/queryRentOrders": {
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject o : list("orders")) {
                    if (o.get("passengerPhone").getAsString().equals(arg("passengerPhone"))
                            && o.get("passengerId").getAsLong() == id("passengerId")) mine.add(0, o); // newest first
                }
                return page(mine, (int) id("page"), (int) id("rows"));
            }
            case "/zuche/queryRentOrderById":
                return find("orders", id("id"));
            case "/zuche/cancelRentOrder": {
                JsonObject order = find("orders", id("id"));
                if (order.get("status").getAsInt() == 1) throw new IllegalArgumentException("order " + id("id") + " is already cancelled");
                order.addProperty("status", 1);
                return null;
            }
            case "/zuche/rateRentOrder": {
                JsonObject order = find("orders", id("orderId"));
                order.addProperty("payed", num("payed"));
                order.addProperty("content", params.get("content"));
                return null;
            }
            case "/zuche/queryPhone":
                return find("shops", find("orders", id("orderId")).get("shopId").getAsLong());
            case "/photo/uploadFile": {
                Matcher m = Pattern.compile("filename=\"([^\"]*)\"\r\n(?:[^\r\n]+\r\n)*\r\n").matcher(body);
                String boundary = "\r\n--" + type.substring(type.indexOf("boundary=") + 9);
                if (!m.find() || body.indexOf(boundary, m.end()) < 0) throw new IllegalArgumentException("no photo");
                String name = ++photoCount + "-" + m.group(1).replaceAll("[^\\w.-]", "_");
                photos.put(name, body.substring(m.end(), body.indexOf(boundary, m.end())).getBytes(ISO_8859_1));
                return new JsonPrimitive(url + "photos/" + name);
            }
            case "/zuche/insertInforMation": {
                arg("name");
                arg("cardId");
                realNames.put(arg("phone"), copyParams());
                return null;
            }
            case "/zuche/queryRealName": {
                JsonObject who = realNames.get(arg("phone"));
                if (who == null) throw new IllegalArgumentException("no real name for " + arg("phone"));
                return who;
            }
            case "/zuche/selectCategoryByPid":
                return where("categories", "pid", id("pid"));
            case "/zuche/queryAllProperty":
                return db.get("properties");
            case "/zuche/queryRentScreen":
                return where("screens", "pid", id("pid"));
            case "/zuche/getRentConfig":
                return db.get("config");
            case "/zuche/queryRegulationsRecords":
                return where("records", "passengerId", id("passengerId"));
            case "/pay/wxPay":
            case "/pay/alipayPay": { // billing is out of reach: only the request is made, the order stays unpaid
                JsonObject pay = new JsonObject();
                pay.addProperty("channel", path.substring(5));
                pay.add("orderId", find("orders", id("orderId")).get("id"));
                pay.addProperty("fee", num("orderFee"));
                return pay;
            }
            case "/pay/prePay":
                find("orders", id("orderId"));
                throw new IllegalArgumentException("order " + id("orderId") + " is unpaid");
            default:
                throw new IllegalStateException();
        }
    }

    private static void parse(String s) throws IOException {
        if (s == null) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) params.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static JsonObject copyParams() {
        JsonObject o = new JsonObject();
        params.forEach(o::addProperty);
        o.remove("appKey");
        return o;
    }

    private static String arg(String key) {
        String v = params.get(key);
        if (v == null) throw new IllegalArgumentException("missing " + key);
        return v;
    }

    private static long id(String key) {
        return Long.parseLong(arg(key));
    }

    private static double num(String key) {
        return Double.parseDouble(arg(key));
    }

    private static List<JsonObject> list(String name) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(name)) all.add(e.getAsJsonObject());
        return all;
    }

    private static JsonObject find(String name, long id) {
        for (JsonObject o : list(name)) if (o.get("id").getAsLong() == id) return o;
        throw new IllegalArgumentException("no " + name.substring(0, name.length() - 1) + " " + id);
    }

    private static JsonArray where(String name, String key, long value) {
        JsonArray hits = new JsonArray();
        for (JsonObject o : list(name)) if (o.get(key).getAsLong() == value) hits.add(o);
        return hits;
    }

    private static JsonObject page(List<JsonObject> all, int page, int rows) {
        if (page < 1 || rows < 1) throw new IllegalArgumentException("bad page");
        JsonArray hits = new JsonArray();
        for (int i = (page - 1) * rows; i < all.size() && i < page * rows; i++) hits.add(all.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("total", all.size());
        o.add("rows", hits);
        return o;
    }

    // km from the shop to the point given by the two params, flat-earth approximation
    private static double distance(JsonObject shop, String latKey, String lngKey) {
        double lat = num(latKey), dy = shop.get("lat").getAsDouble() - lat;
        double dx = (shop.get("lng").getAsDouble() - num(lngKey)) * Math.cos(Math.toRadians(lat));
        return Math.hypot(dx, dy) * 111.2;
    }
}

/*
 * Stand-in for the order-desk server, which can't be had here. A small HTTP server on 127.0.0.1
 * that answers the GET paths the app calls (see the README) with JSON computed from an in-memory
 * store, loaded fresh from stubs/seed.json at each start. Runs and tests start it in-process and
 * point the app at it with the system property api.host.
 */
package orderdesk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OrderDeskServer implements HttpHandler {
    private static final List<String> DOOR = Arrays.asList("Order Open", "Dispatched", "Delivered", "Cancelled");
    private static final List<String> PICKUP = Arrays.asList("Order Open", "Packed & Ready", "Collected", "Cancelled");

    private final JSONObject store;
    private final HttpServer http;

    private OrderDeskServer(String seed) throws IOException, JSONException {
        store = new JSONObject(seed);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/api/", this);
        http.start();
    }

    /** Starts the server on a free port of 127.0.0.1 with the seed data in stubs/seed.json. */
    public static OrderDeskServer start() throws IOException, JSONException {
        return new OrderDeskServer(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), StandardCharsets.UTF_8));
    }

    /** The value for the api.host setting. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String[] raw = exchange.getRequestURI().getRawPath().split("/", -1);
        List<String> args = new ArrayList<>();
        for (int i = 3; i < raw.length; i++) {
            args.add(URLDecoder.decode(raw[i], "UTF-8"));
        }
        byte[] body;
        try {
            body = answer(raw[2], args).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException | RuntimeException e) {
            body = ("{\"success\":\"false\",\"status\":\"400\",\"data\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String path, List<String> a) throws JSONException {
        switch (path) {
            case "login": return login(a.get(0), a.get(1));
            case "get-order-processing-shop-list": return sellerShops(a.get(0), a.get(1));
            case "get-buyer-order-processing-shop-list": return buyerShops(a.get(0));
            case "get-order-summary-list": return summaries(a.get(0), a.get(1), true, null);
            case "search-open-order-details": return summaries(a.get(1), a.get(2), true, a.get(0));
            case "get-web-order-summary-list": return summaries(a.get(0), a.get(1), false, null);
            case "search-web-order-summary-list": return summaries(a.get(0), a.get(1), false, a.get(2));
            case "get-order-summary-list-details": return orderSummary(a.get(0), a.get(2));
            case "print-order-list-details": return printOrder(a.get(0));
            case "get-phone-order-summary-list": return phoneOrders(a.get(0), a.get(1), null);
            case "search-phone-order-summary-list": return phoneOrders(a.get(0), a.get(1), a.get(2));
            case "print-phone-order-list-details": return printPhoneOrder(a.get(0), a.get(1));
            case "get-buyer-address-details": return address(a.get(0));
            case "get-order-delivery-details":
            case "get-order-delivery-details-from-history-page": return delivery(a.get(1), a.get(2));
            case "get-product-details": return products(a.get(0), a.get(1));
            case "update-order-details": return update(a);
            case "get-khata-details": return khata(a.get(1), a.get(2), a.get(3));
            default: return reply("404", new JSONArray());
        }
    }

    private JSONObject login(String xtag, String password) throws JSONException {
        JSONObject user = find("users", "xtag", xtag);
        if (user == null || !user.getString("password").equals(password)) {
            return reply("401", new JSONArray());
        }
        JSONObject shop = find("shops", "id", user.getString("shop_id"));
        return reply("200", new JSONArray().put(new JSONObject()
                .put("uid", user.getString("uid"))
                .put("xtag", xtag)
                .put("type", user.getString("type"))
                .put("shop_name", shop == null ? "" : shop.getString("name"))
                .put("shop_id", user.getString("shop_id"))));
    }

    private JSONObject sellerShops(String uid, String shopId) throws JSONException {
        JSONObject user = find("users", "uid", uid);
        if (user == null) {
            return reply("404", new JSONArray());
        }
        boolean shopUser = user.getString("type").equals("Shop");
        JSONArray data = new JSONArray();
        for (JSONObject shop : all("shops")) {
            if (shopUser ? shop.getString("id").equals(shopId) : shop.getString("seller_uid").equals(uid)) {
                int pending = 0;
                for (JSONObject order : all("orders")) {
                    if (order.getString("shop_id").equals(shop.getString("id")) && isOpen(order)) {
                        pending++;
                    }
                }
                data.put(new JSONObject().put("shop_name", shop.getString("name")).put("shop_id", shop.getString("id"))
                        .put("pending_order", String.valueOf(pending)));
            }
        }
        return reply("200", data);
    }

    private JSONObject buyerShops(String buyerId) throws JSONException {
        if (find("buyers", "id", buyerId) == null) {
            return reply("404", new JSONArray());
        }
        JSONArray data = new JSONArray();
        for (JSONObject shop : all("shops")) {
            for (JSONObject order : all("orders")) {
                if (order.getString("buyer_id").equals(buyerId) && order.getString("shop_id").equals(shop.getString("id"))) {
                    data.put(new JSONObject().put("shop_name", shop.getString("name")).put("shop_id", shop.getString("id")));
                    break;
                }
            }
        }
        return reply("200", data);
    }

    /** Open (status 0, 1) or closed (2, 3) web orders of a shop, a buyer's own only; text filters. */
    private JSONObject summaries(String shopId, String uid, boolean open, String text) throws JSONException {
        JSONObject user = find("users", "uid", uid);
        if (find("shops", "id", shopId) == null || user == null) {
            return reply("404", new JSONArray());
        }
        JSONArray data = new JSONArray();
        for (JSONObject order : all("orders")) {
            JSONObject buyer = find("buyers", "id", order.getString("buyer_id"));
            if (order.getString("shop_id").equals(shopId) && isOpen(order) == open && ownedBy(user, buyer.getString("mobile"))
                    && matches(text, order.getString("code"), buyer.getString("xtag"), buyer.getString("mobile"), buyer.getString("name"))) {
                data.put(summary(order));
            }
        }
        return reply("200", data);
    }

    private JSONObject orderSummary(String shopId, String orderId) throws JSONException {
        JSONObject order = order(orderId, shopId);
        return order == null ? reply("404", new JSONArray()) : reply("200", new JSONArray().put(summary(order)));
    }

    private JSONObject summary(JSONObject order) throws JSONException {
        JSONObject shop = find("shops", "id", order.getString("shop_id"));
        JSONObject buyer = find("buyers", "id", order.getString("buyer_id"));
        JSONObject agent = agent(shop, order.getString("del_boy"));
        return new JSONObject()
                .put("order_code", order.getString("code"))
                .put("order_id", order.getString("id"))
                .put("xtag", buyer.getString("xtag"))
                .put("mobile", buyer.getString("mobile"))
                .put("payment_type", order.getString("payment_type"))
                .put("order_status", labels(order).get(order.getInt("order_status")))
                .put("delivery_type", order.getString("delivery_type"))
                .put("order_date", order.getString("order_date"))
                .put("total_amount", money(total(order)))
                .put("tran_id", order.get("tran_id"))
                .put("report_title", "Tax Invoice")
                .put("customer_name", buyer.getString("name"))
                .put("delivery_staff_mob_no", agent == null ? "" : agent.getString("mobile"))
                .put("delivery_staff_username", agent == null ? "" : agent.getString("name"))
                .put("shop_address", shop.getString("address"))
                .put("user_address", addressText(buyer))
                .put("shop_xtag", shop.getString("xtag"))
                .put("shop_name", shop.getString("name"))
                .put("invoice_date", order.get("invoice_date"))
                .put("customer_gst_no", buyer.get("gst_no"));
    }

    private JSONObject printOrder(String orderId) throws JSONException {
        JSONObject order = find("orders", "id", orderId);
        if (order == null) {
            return reply("404", new JSONArray());
        }
        JSONObject shop = find("shops", "id", order.getString("shop_id"));
        JSONArray data = new JSONArray();
        int serial = 1;
        for (JSONObject line : lines(order)) {
            double tax = line.getDouble("amount") * line.getDouble("tax_percent") / 100;
            data.put(new JSONObject()
                    .put("serial_no", String.valueOf(serial++))
                    .put("product_name", line.getString("name"))
                    .put("rate", money(line.getDouble("rate")))
                    .put("qty", line.getString("qty_accepted"))
                    .put("amount", money(line.getDouble("amount")))
                    .put("tax_hsn_code", line.getString("hsn"))
                    .put("tax_type_value", line.getString("tax_percent"))
                    .put("tax_value", money(tax / 2))
                    .put("app_tax_value", money(tax / 2))
                    .put("grand_total", money(order.getDouble("amount")))
                    .put("delivery_charge", money(order.getDouble("delivery_charge")))
                    .put("discount_total", money(order.getDouble("discount")))
                    .put("grand_total_discount", money(total(order)))
                    .put("gst_in", shop.getString("gstin"))
                    .put("customer_no", shop.getString("customer_care"))
                    .put("buyer_inst", order.get("special_instruction"))
                    .put("seller_inst", order.get("seller_remarks")));
        }
        return reply("200", data);
    }

    private JSONObject phoneOrders(String shopId, String uid, String text) throws JSONException {
        JSONObject user = find("users", "uid", uid);
        if (find("shops", "id", shopId) == null || user == null) {
            return reply("404", new JSONArray());
        }
        JSONArray data = new JSONArray();
        for (JSONObject order : all("phone_orders")) {
            if (order.getString("shop_id").equals(shopId) && ownedBy(user, order.getString("mobile"))
                    && matches(text, order.getString("code"), order.getString("mobile"), order.getString("customer_name"))) {
                data.put(new JSONObject()
                        .put("order_code", order.getString("code"))
                        .put("order_id", order.getString("id"))
                        .put("shop_id", shopId)
                        .put("mobile_no", order.getString("mobile"))
                        .put("payment_type", order.getString("payment_type"))
                        .put("order_status", order.getString("order_status"))
                        .put("order_date", order.getString("order_date"))
                        .put("amount", money(phoneNet(order)))
                        .put("customer_name", order.getString("customer_name")));
            }
        }
        return reply("200", data);
    }

    private JSONObject printPhoneOrder(String shopId, String orderId) throws JSONException {
        JSONObject order = find("phone_orders", "id", orderId);
        if (order == null || !order.getString("shop_id").equals(shopId)) {
            return reply("404", new JSONObject()).put("product_details", new JSONArray());
        }
        JSONObject shop = find("shops", "id", shopId);
        JSONArray items = new JSONArray();
        int serial = 1;
        for (JSONObject item : list(order.getJSONArray("items"))) {
            double total = item.getDouble("price") * item.getDouble("qty");
            items.put(new JSONObject()
                    .put("smo", String.valueOf(serial++))
                    .put("item_name", item.getString("name"))
                    .put("price", money(item.getDouble("price")))
                    .put("qty", item.getString("qty"))
                    .put("total", money(total))
                    .put("tex_hsn_code", item.getString("hsn"))
                    .put("applied_tax_type_value", item.getString("tax_percent"))
                    .put("applied_tax_value", money(total * item.getDouble("tax_percent") / 100))
                    .put("applied_tax_details", item.getString("tax_details")));
        }
        double net = phoneNet(order);
        JSONObject data = new JSONObject()
                .put("report_title", shop.getString("name"))
                .put("shop_address", shop.getString("address"))
                .put("xtag", shop.getString("xtag"))
                .put("print_title", "Tax Invoice")
                .put("customer_name", order.getString("customer_name"))
                .put("custpmer_address", order.getString("customer_address"))
                .put("cust_phone", order.getString("mobile"))
                .put("customer_gst_no", order.isNull("gst_no") ? "" : order.getString("gst_no"))
                .put("order_id", orderId)
                .put("order_code", order.getString("code"))
                .put("order_date", order.getString("order_date"))
                .put("mode", order.getString("payment_type"))
                .put("delivery", order.getString("delivery_type"))
                .put("convert_to_words", words(net))
                .put("amount", money(phoneAmount(order)))
                .put("mode_of_payment", order.getString("payment_type"))
                .put("bill_discount", money(order.getDouble("bill_discount")))
                .put("mode_of_delivery", order.getString("delivery_type"))
                .put("del_charge", money(order.getDouble("del_charge")))
                .put("del_boy_name", order.getString("del_boy"))
                .put("Others", money(order.getDouble("others")))
                .put("net_payable", money(net))
                .put("tin", shop.getString("gstin"))
                .put("shop_currency", "INR")
                .put("customer_care", shop.getString("customer_care"));
        return reply("200", data).put("product_details", items);
    }

    private JSONObject address(String mobile) throws JSONException {
        JSONObject buyer = find("buyers", "mobile", mobile);
        if (buyer == null) {
            return reply("404", new JSONArray());
        }
        JSONObject a = buyer.getJSONObject("address");
        return reply("200", new JSONArray().put(new JSONObject()
                .put("field_door_no_value", a.getString("door_no"))
                .put("field_address_value", a.getString("address"))
                .put("field_address_line_1_value", a.getString("line1"))
                .put("field_address_line2_value", a.getString("line2"))
                .put("field_landmark_value", a.getString("landmark"))
                .put("field_locality_value", a.getString("locality"))
                .put("field_city_value", a.getString("city"))
                .put("field_pin_code_value", a.getString("pin"))));
    }

    private JSONObject delivery(String orderId, String shopId) throws JSONException {
        JSONObject order = order(orderId, shopId);
        if (order == null) {
            return reply("404", new JSONArray()).put("delivery_agent", new JSONArray());
        }
        JSONArray agents = new JSONArray();
        for (JSONObject agent : list(find("shops", "id", shopId).getJSONArray("agents"))) {
            agents.put(new JSONObject().put("del_boy_name", agent.getString("name")));
        }
        return reply("200", new JSONArray().put(new JSONObject()
                .put("payment_type", order.getString("payment_type"))
                .put("transaction_id", order.get("tran_id"))
                .put("ordered_time", order.getString("order_date"))
                .put("call_before_coming", order.getString("call_before"))
                .put("delivery_type", order.getString("delivery_type"))
                .put("total_amount", money(total(order)))
                .put("special_instruction", order.get("special_instruction"))
                .put("del_date", order.getString("del_date"))
                .put("del_from_date", order.getString("del_from"))
                .put("del_to_date", order.getString("del_to"))
                .put("order_status", order.getString("order_status"))
                .put("order_accept_status", order.getString("accept_status"))
                .put("del_boy", order.getString("del_boy")))).put("delivery_agent", agents);
    }

    private JSONObject products(String orderId, String shopId) throws JSONException {
        JSONObject order = order(orderId, shopId);
        if (order == null) {
            return reply("404", new JSONArray()).put("line_item", "0");
        }
        JSONArray data = new JSONArray();
        for (JSONObject line : lines(order)) {
            data.put(new JSONObject()
                    .put("prod_id", line.getString("prod_id"))
                    .put("prod_name", line.getString("name"))
                    .put("tax_type", line.getString("tax_type"))
                    .put("tax_percent", line.getString("tax_percent"))
                    .put("tax_details", line.getString("tax_details"))
                    .put("rate", money(line.getDouble("rate")))
                    .put("qty_ordered", line.getString("qty_ordered"))
                    .put("qty_accepted", line.getString("qty_accepted"))
                    .put("amount", money(line.getDouble("amount")))
                    .put("status", line.getString("status"))
                    .put("order_amount", money(order.getDouble("amount")))
                    .put("delivery_charge", money(order.getDouble("delivery_charge")))
                    .put("discount_amount", money(order.getDouble("discount")))
                    .put("disc_percent_val", order.get("disc_percent"))
                    .put("remarks", order.get("seller_remarks")));
        }
        return reply("200", data).put("line_item", String.valueOf(data.length()));
    }

    /**
     * Segments: orderId, total, accept position, status label, agent, special instruction, seller
     * remarks, discount, shopId, delivery charge, amount, order code, buyer mobile, shop name, line
     * items, products JSON.
     */
    private JSONObject update(List<String> a) throws JSONException {
        JSONObject order = order(a.get(0), a.get(8));
        if (order == null) {
            return reply("404", "");
        }
        order.put("accept_status", Integer.parseInt(a.get(2)));
        int status = labels(order).indexOf(a.get(3));
        if (status >= 0) {
            order.put("order_status", status);
        }
        order.put("del_boy", a.get(4).equals("Delivery Agent") ? "" : a.get(4));
        order.put("special_instruction", a.get(5));
        order.put("seller_remarks", a.get(6));
        order.put("discount", Double.parseDouble(a.get(7)));
        order.put("delivery_charge", Double.parseDouble(a.get(9)));
        order.put("amount", Double.parseDouble(a.get(10)));
        for (JSONObject sent : list(new JSONArray(a.get(15)))) {
            for (JSONObject line : lines(order)) {
                if (line.getString("prod_id").equals(sent.getString("prod_id"))) {
                    line.put("qty_accepted", sent.getString("qty_accepted"));
                    line.put("amount", Double.parseDouble(sent.getString("amount")));
                    line.put("status", sent.getString("status"));
                }
            }
        }
        return reply("200", "Order " + order.getString("code") + " updated successfully");
    }

    private JSONObject khata(String orderId, String mobile, String shopId) throws JSONException {
        JSONObject order = order(orderId, shopId);
        JSONObject buyer = find("buyers", "mobile", mobile);
        JSONObject account = null;
        for (JSONObject k : all("khata")) {
            if (k.getString("shop_id").equals(shopId) && k.getString("mobile").equals(mobile)) {
                account = k;
            }
        }
        if (order == null || buyer == null || account == null) {
            return reply("404", new JSONArray());
        }
        double credit = account.getDouble("credit");
        double limit = account.getDouble("limit");
        return reply("200", new JSONArray().put(new JSONObject()
                .put("to", find("shops", "id", shopId).getString("name"))
                .put("salutation", buyer.getString("salutation"))
                .put("buyer_name", buyer.getString("name"))
                .put("value", money(total(order)))
                .put("credit", money(credit))
                .put("khata_limit", money(limit))
                .put("limit_available", money(limit - credit))));
    }

    private static JSONObject reply(String status, Object data) throws JSONException {
        return new JSONObject().put("success", String.valueOf(status.equals("200"))).put("status", status).put("data", data);
    }

    private JSONObject order(String orderId, String shopId) throws JSONException {
        JSONObject order = find("orders", "id", orderId);
        return order != null && order.getString("shop_id").equals(shopId) ? order : null;
    }

    private static boolean isOpen(JSONObject order) throws JSONException {
        return order.getInt("order_status") < 2;
    }

    private static List<String> labels(JSONObject order) throws JSONException {
        return order.getString("delivery_type").equals("Shop Pickup") ? PICKUP : DOOR;
    }

    private static double total(JSONObject order) throws JSONException {
        return order.getDouble("amount") + order.getDouble("delivery_charge") - order.getDouble("discount");
    }

    private static double phoneAmount(JSONObject order) throws JSONException {
        double amount = 0;
        for (JSONObject item : list(order.getJSONArray("items"))) {
            amount += item.getDouble("price") * item.getDouble("qty");
        }
        return amount;
    }

    private static double phoneNet(JSONObject order) throws JSONException {
        return phoneAmount(order) + order.getDouble("del_charge") + order.getDouble("others") - order.getDouble("bill_discount");
    }

    /** A buyer's uid sees only the orders of the buyer's own mobile; other users see all. */
    private boolean ownedBy(JSONObject user, String mobile) throws JSONException {
        return !user.getString("type").equals("buyer")
                || find("buyers", "id", user.getString("shop_id")).getString("mobile").equals(mobile);
    }

    /** No text filters nothing; an empty text matches nothing; else any field containing it. */
    private static boolean matches(String text, String... fields) {
        if (text == null) {
            return true;
        }
        for (String field : fields) {
            if (!text.isEmpty() && field.toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject agent(JSONObject shop, String name) throws JSONException {
        for (JSONObject agent : list(shop.getJSONArray("agents"))) {
            if (agent.getString("name").equals(name)) {
                return agent;
            }
        }
        return null;
    }

    private static String addressText(JSONObject buyer) throws JSONException {
        JSONObject a = buyer.getJSONObject("address");
        return a.getString("door_no") + ", " + a.getString("address") + ", " + a.getString("line1") + ", "
                + a.getString("locality") + ", " + a.getString("city") + " - " + a.getString("pin");
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static final String[] ONES = {"", "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine", "Ten",
            "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen", "Seventeen", "Eighteen", "Nineteen"};
    private static final String[] TENS = {"", "", "Twenty", "Thirty", "Forty", "Fifty", "Sixty", "Seventy", "Eighty", "Ninety"};

    /** Amount in words in the Indian system, e.g. 215.5 is "Rupees Two Hundred Fifteen and Fifty Paise Only". */
    private static String words(double amount) {
        long paise = Math.round(amount * 100);
        String rupees = paise < 100 ? "Zero" : spell(paise / 100);
        return "Rupees " + rupees + (paise % 100 > 0 ? " and " + spell(paise % 100) + " Paise" : "") + " Only";
    }

    private static String spell(long n) {
        if (n >= 10000000) return (spell(n / 10000000) + " Crore " + spell(n % 10000000)).trim();
        if (n >= 100000) return (spell(n / 100000) + " Lakh " + spell(n % 100000)).trim();
        if (n >= 1000) return (spell(n / 1000) + " Thousand " + spell(n % 1000)).trim();
        if (n >= 100) return (ONES[(int) (n / 100)] + " Hundred " + spell(n % 100)).trim();
        if (n >= 20) return (TENS[(int) (n / 10)] + " " + ONES[(int) (n % 10)]).trim();
        return ONES[(int) n];
    }

    private JSONObject find(String table, String key, String value) throws JSONException {
        for (JSONObject row : all(table)) {
            if (row.getString(key).equals(value)) {
                return row;
            }
        }
        return null;
    }

    private List<JSONObject> all(String table) throws JSONException {
        return list(store.getJSONArray(table));
    }

    private static List<JSONObject> lines(JSONObject order) throws JSONException {
        return list(order.getJSONArray("lines"));
    }

    private static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            rows.add(array.getJSONObject(i));
        }
        return rows;
    }
}

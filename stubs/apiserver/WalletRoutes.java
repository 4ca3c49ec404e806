/*
 * Part of the stand-in API server (see ApiServer): the users' balance records, and the orders that buying
 * gold and recharging create. Paying is billing, which can't be had here: an order stays unpaid.
 */
package apiserver;

import java.util.LinkedHashMap;
import java.util.Map;

import app.config.server.ApiPaths;

public class WalletRoutes {
    public static class Bill {
        public String type;
        public String amount;
        public String type2;
        public String date;
        public String out_trade_no;
        public String pay_type;
        public String trade_no;
        public String account_balance;
        public String note;
        int id;
        int uid;
    }

    public static class Order {
        public int id;
        public int uid;
        /** "gold" or "recharge". */
        public String type;
        public int gold;
        public double amount;
        public boolean paid;
    }

    /** The price of one unit of gold, in yuan. */
    public volatile double goldPrice = 0.1;
    public final Map<Integer, Bill> bills = new LinkedHashMap<>();
    public final Map<Integer, Order> orders = new LinkedHashMap<>();
    private int nextBillId = 1;
    private int nextOrderId = 1001;

    WalletRoutes(ApiServer server) {
        server.route(ApiPaths.walletBillInfo, server.user.loggedIn((call, uid) -> {
            synchronized (bills) {
                Bill bill = bills.get(call.intParam("id"));
                return bill == null || bill.uid != uid ? ApiServer.fail(1, "账单不存在") : ApiServer.ok(bill);
            }
        }));
        server.route(ApiPaths.walletBuyGold, server.user.loggedIn((call, uid) -> {
            int gold = call.intParam("num");
            if (gold <= 0) {
                return ApiServer.fail(1, "请输入正确的数量");
            }
            return ApiServer.ok(createOrder(uid, "gold", gold, gold * goldPrice).id);
        }));
        server.route(ApiPaths.walletRecharge, server.user.loggedIn((call, uid) -> {
            double amount = Double.parseDouble(call.param("amount"));
            if (!(amount > 0)) {
                return ApiServer.fail(1, "请输入正确的金额");
            }
            return ApiServer.ok(createOrder(uid, "recharge", 0, amount).id);
        }));
    }

    /** Keeps a balance record for the user and gives it its id. */
    public int addBill(int uid, Bill bill) {
        synchronized (bills) {
            bill.id = nextBillId++;
            bill.uid = uid;
            bills.put(bill.id, bill);
            return bill.id;
        }
    }

    private Order createOrder(int uid, String type, int gold, double amount) {
        synchronized (orders) {
            Order order = new Order();
            order.id = nextOrderId++;
            order.uid = uid;
            order.type = type;
            order.gold = gold;
            order.amount = amount;
            orders.put(order.id, order);
            return order;
        }
    }
}

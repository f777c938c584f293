/*
 * Exercises the zuche model classes against the server that RentServer.start() brings up once per
 * class, whose address goes into Api.baseUrl before the first test. Each test builds a model call
 * as an rx Observable and hands it to run, which subscribes and drives the Robolectric main looper
 * until the call ends. Then one or failure checks the exact sequence of events that arrived. Tests
 * that need an order create it through order, each with its own passenger phone and id.
 */
package com.taltanix.daijia.consumer.tongyiclient.zuche.model;

import static java.util.Arrays.asList;
import static java.util.stream.Collectors.toList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taltanix.daijia.consumer.tongyiclient.http.Page;
import com.taltanix.daijia.consumer.tongyiclient.stubserver.RentServer;
import com.taltanix.daijia.consumer.tongyiclient.zuche.api.Api;
import com.taltanix.daijia.consumer.tongyiclient.zuche.entry.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class RentModelsTest {
    /**
     * Added when a call completes and tested with == in run, so only this exact object marks
     * completion; one also places it in its expected list.
     */
    private static final Object DONE = "completed";

    @BeforeClass
    public static void startServer() {
        Api.baseUrl = RentServer.start();
    }

    // idles the main looper until the call ends (10 s at most): its values, then DONE or the error
    private static List<Object> run(Observable<?> call) throws InterruptedException {
        List<Object> got = new ArrayList<>();
        // Values and errors go into the same list and completion appends DONE, so the list records
        // events in the order they happened.
        call.subscribe(got::add, got::add, () -> got.add(DONE));
        // The deadline is 10000 ms, with a 5 ms sleep between passes. On timeout the partial list
        // is returned without failing, and the caller's assertions report it.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(5)) {
            // Runs the tasks queued on the main looper, so callbacks posted to the main thread run
            // here on the test thread.
            shadowOf(Looper.getMainLooper()).idle();
            Object last = got.isEmpty() ? null : got.get(got.size() - 1);
            // An error ends the stream just as completion does, so either one stops the wait.
            if (last == DONE || last instanceof Throwable) break;
        }
        return got;
    }

    @SuppressWarnings("unchecked")
    private static <T> T one(Observable<T> call) throws Exception {
        List<Object> got = run(call);
        // Expects exactly one value followed by DONE. The expected list is built from got's own
        // first element, so a mismatch prints the whole list, and an empty list compares against
        // "nothing" instead of throwing on get(0). For example, [page, DONE] passes, while [error]
        // fails against [error, DONE].
        assertEquals(asList(got.isEmpty() ? "nothing" : got.get(0), DONE), got);
        return (T) got.get(0);
    }

    private static String failure(Observable<?> call) throws Exception {
        List<Object> got = run(call);
        // Passes only when the call emitted nothing but one error; the message shows what did
        // arrive.
        assertTrue(String.valueOf(got), got.size() == 1 && got.get(0) instanceof Throwable);
        return ((Throwable) got.get(0)).getMessage();
    }

    /**
     * Every order goes to shop 2 with a fixed shop name. The new id comes back as the single value
     * of createRentOrder and is widened to long through Number.
     */
    private static long order(String phone, long passengerId, double totalFee) throws Exception {
        RentParameter p = new RentParameter();
        p.passengerPhone = phone;
        p.passengerId = passengerId;
        p.shopId = 2;
        p.shopName = "中关村店";
        p.totalFee = totalFee;
        return ((Number) one(new EModel().createRentOrder(p))).longValue();
    }

    @Test
    public void z1CarsMatchingEveryFilterPaged() throws Exception {
        CarModelImp cars = new CarModelImp();
        Page<RentCar> first = one(cars.queryRentCar(11L, null, null, null, 300L, 5L, 1, 1, null, null, null));
        Page<RentCar> second = one(cars.queryRentCar(11L, null, null, null, 300L, 5L, 2, 1, null, null, null));
        // Each page holds one row, so a total of 2 with id 1 on page 1 and id 2 on page 2 checks
        // both the filtering and the order of the split.
        assertEquals(2, first.total);
        assertEquals(asList(1L, 2L), asList(first.rows.get(0).id, second.rows.get(0).id));
        assertEquals(0, one(cars.queryRentCar(null, null, null, null, 300L, 7L, 1, 10, null, null, null)).total);
    }

    @Test
    public void z2z3RealNameFromUploadedPhotos() throws Exception {
        File[] photo = new File[3];
        for (int i = 0; i < 3; i++) {
            photo[i] = File.createTempFile("card" + i, ".jpg");
            photo[i].deleteOnExit();
            Files.write(photo[i].toPath(), new byte[]{(byte) i, 13, 10});
        }
        List<Object> got = run(new RealNameModel().uploadFile(photo[0], photo[1], photo[2]));
        // Three upload results plus DONE.
        assertEquals(4, got.size());
        String[] url = new String[3];
        for (int i = 0; i < 3; i++) {
            url[i] = ((PhotoResult) got.get(i)).data;
            // Each URL must start with the base address and end with the name of the temp file
            // uploaded at the same index, which ties results to files in order.
            assertTrue(url[i], url[i].startsWith(Api.baseUrl) && url[i].endsWith(photo[i].getName()));
        }
        // The result is discarded, but one still requires a single value followed by completion.
        one(new RealNameModel().realName("13900000002", "张三", "110101199001011234", "L1", url[0], url[1], url[2]));
        RealNameResult who = one(new CarModelImp().queryRealName("13900000002"));
        assertEquals(asList("张三", "110101199001011234"), asList(who.name, who.cardId));
        assertEquals("no real name for 13900000003", failure(new CarModelImp().queryRealName("13900000003")));
    }

    @Test
    public void z4CreateRentOrder() throws Exception {
        RentOrder order = one(new PayModel().queryRentOrderById(order("13900000004", 4, 520)));
        // A fee of 520 reads back as the double 520.0.
        assertEquals("中关村店 520.0", order.shopName + " " + order.totalFee);
    }

    @Test
    public void z5RentSetting() throws Exception {
        // A delta of 0 makes this an exact comparison.
        assertEquals(200, one(new EModel().getRentSetting()).driverFee, 0);
    }

    @Test
    public void z6ShopsNearestFirst() throws Exception {
        assertEquals(2, one(new EModel().queryRentShop(39.98, 116.32, "北京")).id);
        Page<RentStore> shops = one(new StoreModel().queryStore("北京", 39.86, 116.38));
        // Seen from this point, shop 3 comes first, then 1, then 2.
        assertEquals(asList(3L, 1L, 2L), shops.rows.stream().map(s -> s.id).collect(toList()));
    }

    @Test
    public void z7OrdersNewestFirstPaged() throws Exception {
        Page<RentOrder> mine = one(new OrderMangeModel().getOrders("13800000000", 1, 1, 10));
        assertEquals(1, mine.total);
        assertEquals("朝阳门店", mine.rows.get(0).shopName);
        // The two orders are created in sequence, and the newer one must come back on page 1.
        long older = order("13900000007", 7, 100), newer = order("13900000007", 7, 200);
        Page<RentOrder> first = one(new OrderMangeModel().getOrders("13900000007", 7, 1, 1));
        Page<RentOrder> second = one(new OrderMangeModel().getOrders("13900000007", 7, 2, 1));
        assertEquals(2, first.total);
        assertEquals(asList(newer, older), asList(first.rows.get(0).id, second.rows.get(0).id));
    }

    @Test
    public void z8ShopPhoneAndCancelOnce() throws Exception {
        long id = order("13900000008", 8, 300);
        OrderDetailsModel details = new OrderDetailsModel();
        assertEquals("010-60000002", one(details.queryPhone(id)).phone);
        // Cancelling emits null as its single value.
        assertNull(one(details.cancelRentOrder(id)));
        assertEquals(1, one(new PayModel().queryRentOrderById(id)).status);
        // A second cancel of the same order fails instead of being ignored.
        assertEquals("order " + id + " is already cancelled", failure(details.cancelRentOrder(id)));
        assertEquals("no order 999", failure(details.cancelRentOrder(999)));
    }

    @Test
    public void z9PaymentRequestsLeaveOrderUnpaid() throws Exception {
        long id = order("13900000009", 9, 300);
        PayModel pay = new PayModel();
        JSONObject wx = one(pay.wxPay(id, 300));
        APay ali = one(pay.alipay(id, 300));
        assertEquals(asList(id, 300.0, id, 300.0), asList(wx.getLong("orderId"), wx.getDouble("fee"), ali.orderId, ali.fee));
        // Only the payment requests were made, so a payment check on the order fails and its
        // status stays 0.
        assertEquals("order " + id + " is unpaid", failure(pay.payment(id, 300)));
        assertEquals(0, one(pay.queryRentOrderById(id)).status);
    }

    @Test
    public void z10Rate() throws Exception {
        long id = order("13900000010", 10, 300);
        one(new RentEstimateModelImp().rate(id, 5, "车况很好"));
        assertEquals("车况很好", one(new PayModel().queryRentOrderById(id)).content);
    }

    @Test
    public void z11ViolationRecords() throws Exception {
        List<RentRecord> records = one(new RegulationsRecordsModel().queryRentRecords(1));
        // Fees come back in this order, 200.0 before 100.0.
        assertEquals(asList(200.0, 100.0), records.stream().map(r -> r.fee).collect(toList()));
        assertTrue(one(new RegulationsRecordsModel().queryRentRecords(2)).isEmpty());
    }

    @Test
    public void z12RulesUnderPid4() throws Exception {
        assertEquals(asList(401L, 402L), one(new RuleModel().queryRules()).stream().map(r -> r.id).collect(toList()));
    }

    @Test
    public void z13PropertiesAndTheirOptions() throws Exception {
        assertEquals(4, one(new ScreenModelImp().queryAllProperty()).size());
        // The option names under property 4, in the order they are returned.
        assertEquals(asList("手动", "自动"), one(new ScreenModelImp().queryRentScreen(4)).stream().map(s -> s.name).collect(toList()));
    }
}

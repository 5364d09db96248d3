/*
 * End-to-end Robolectric tests for the customer role, each signing in as the same customer account
 * and driving real screens through views, toolbar actions, dialogs and started intents against the
 * backend set up by BackendTest. Assertions check what the screens show and, where something is
 * saved, the rows left in server.store. Private helpers at the end wrap the multi-step
 * interactions: feeding a scan result back through the activity-result path, filling the order
 * list's filter dialog, reaching the driver rating dialog and confirming a rating. The expected
 * counts, codes and totals all come from the seeded data, so they move together with it.
 */
package com.nordenor.cemilan.pelanggan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.andremion.counterfab.CounterFab;
import com.google.gson.JsonObject;
import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.nordenor.cemilan.BackendTest;
import com.nordenor.cemilan.MenuActivity;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.driver.LaporanAbsensiActivity;
import com.nordenor.cemilan.activity.driver.ListBarangPengirimanActivity;
import com.nordenor.cemilan.activity.pelanggan.DetailPengirimanKePelangganActivity;
import com.nordenor.cemilan.activity.pelanggan.DikirimListActivity;
import com.nordenor.cemilan.activity.pelanggan.FakturListActivity;
import com.nordenor.cemilan.activity.pelanggan.InputPenjualanActivity;
import com.nordenor.cemilan.activity.pelanggan.InputRatingDriverActivity;
import com.nordenor.cemilan.activity.pelanggan.InputRatingSalesActivity;
import com.nordenor.cemilan.activity.pelanggan.ListInputPenjualanActivity;
import com.nordenor.cemilan.activity.pelanggan.OrderListActivity;
import com.nordenor.cemilan.activity.pelanggan.PengirimanPelangganActivity;
import com.nordenor.cemilan.activity.pelanggan.SelesaiListActivity;
import com.nordenor.cemilan.activity.penjualan.ListTransaksiPenjualanActivity;
import com.nordenor.cemilan.activity.penjualan.PembayaranPenjualanActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class PelangganTest extends BackendTest {

    @Test
    public void aCustomerOrdersByUnitAndBarcodeAndTheOrderIsHisOwn() {
        MenuActivity menu = signIn("tokosari", "sari123");
        View screen = openDrawerItem(menu, R.id.inputOrderPenjualan).requireView();
        RecyclerView grid = screen.findViewById(R.id.recyclerTransaksi);
        CounterFab counter = screen.findViewById(R.id.counter_fab);
        // The grid loads asynchronously, so the six seeded items are awaited before any search or
        // filter runs against them.
        waitFor(() -> rows(grid).size() == 6);
        search(toolbar(menu), "kacang");
        waitFor(() -> rows(grid).size() == 2);
        // The filter result replaces the search result rather than narrowing it: after a "kacang"
        // search the group filter still yields two rows, and the second is a Keripik item that the
        // search alone would not have matched.
        toolbar(menu).getMenu().performIdentifierAction(R.id.filter, 0);
        AlertDialog filter = alert();
        tap(filter.findViewById(R.id.kelompokBarang));
        pick("Keripik");
        filter.findViewById(R.id.lanjut).performClick();
        waitFor(() -> rows(grid).size() == 2 && text(rows(grid).get(1), R.id.namatrans).equals("Keripik Pisang Manis 150 g"));
        filter.dismiss();

        // Each added line raises the counter by one; the second call passes no unit name, so both
        // forms of addItem are exercised.
        addItem(grid, "Keripik Singkong Balado 100 g", "Pak");
        waitFor(() -> counter.getCount() == 1);
        addItem(grid, "Keripik Pisang Manis 150 g", null);
        waitFor(() -> counter.getCount() == 2);
        // An unknown code only raises a toast and leaves the counter at two. A cancelled scan is
        // checked without waitFor, because scan idles the main looper before returning. A known
        // code then adds the third line.
        scan(menu, "X-999");
        waitFor(() -> "Barang tidak ditemukan".equals(ShadowToast.getTextOfLatestToast()));
        scan(menu, null);
        assertEquals("Batal", ShadowToast.getTextOfLatestToast());
        scan(menu, "N-001");
        waitFor(() -> counter.getCount() == 3);

        // The first tap is refused because the order number and date are still empty. Tapping the
        // number field fills the next free number, SO-00004, which follows the seeded orders.
        // After the date is picked, the second tap moves on to the cart.
        counter.performClick();
        assertEquals("Tolong Isi Semua Data", ShadowToast.getTextOfLatestToast());
        EditText nomor = screen.findViewById(R.id.noPesanan);
        tap(nomor);
        waitFor(() -> nomor.getText().toString().equals("SO-00004"));
        tap(screen.findViewById(R.id.tanggal));
        date(2024, 6, 12);
        counter.performClick();

        ListTransaksiPenjualanActivity cart = next(menu, ListTransaksiPenjualanActivity.class);
        waitFor(() -> rows(cart.findViewById(R.id.recyclerListTransaksi)).size() == 3);
        // The cart totals 107500 across its three lines. Once the cash payment rule is chosen, the
        // payment screen shows 119325, and that payment total is the value the order row stores.
        assertEquals("107500", text(cart.findViewById(R.id.total)));
        cart.findViewById(R.id.fab_listtransaksi).performClick();
        PembayaranPenjualanActivity bayar = next(cart, PembayaranPenjualanActivity.class);
        tap(bayar.findViewById(R.id.aturanPembayaran));
        pick("Tunai");
        assertEquals("119325", text(bayar.findViewById(R.id.totalPembayaran)));
        bayar.findViewById(R.id.simpan).performClick();
        // The payment screen finishing is the sign that the save request was answered.
        waitFor(bayar::isFinishing);
        cart.finish(); // back on the order screen, its counter follows the saved order
        returnResult(menu, cart);
        waitFor(() -> counter.getCount() == 0);

        // The order is looked up by the number the screen generated. Its detail rows are matched
        // on the order's internal key, not on that number, and the date check only pins the day
        // part before the space that precedes the time.
        JsonObject order = server.store.find("order_penjualan", "no_referensi", "SO-00004");
        assertEquals("PLG001", order.get("kode_pelanggan").getAsString());
        assertEquals("AP001", order.get("kode_aturan_pembayaran").getAsString());
        assertEquals("119325", order.get("total_pembayaran").getAsString());
        assertTrue(order.get("tanggal").getAsString().startsWith("2024-06-12 "));
        assertEquals(3, server.store.where("order_penjualan_detail", "kode_order_penjualan",
                order.get("kode_order_penjualan").getAsString()).size());
    }

    @Test
    public void theOrderHistoryListsOnlyTheCustomersOrdersBySearchRegionAndDay() {
        MenuActivity menu = signIn("tokosari", "sari123");
        View hub = openDrawerItem(menu, R.id.riwayatBarang).requireView();
        hub.findViewById(R.id.order).performClick();
        OrderListActivity orders = next(menu, OrderListActivity.class);
        RecyclerView list = orders.findViewById(R.id.recycler);
        // Only this customer's two orders are listed, highest number first, and each row's
        // customer view is hidden.
        waitFor(() -> texts(list, R.id.noPesanan).equals(List.of("SO-00003", "SO-00001")));
        assertEquals(View.GONE, rows(list).get(0).findViewById(R.id.pelanggan).getVisibility());
        search(toolbar(orders), "00001");
        waitFor(() -> texts(list, R.id.noPesanan).equals(List.of("SO-00001")));

        // Each filter call stands alone. The day filter ignores the earlier "00001" search, and
        // the region filter with no day returns both orders again. A region with no orders shows
        // the empty-state view and no rows.
        filter(orders, null, 6);
        waitFor(() -> texts(list, R.id.noPesanan).equals(List.of("SO-00003")));
        filter(orders, "Bandung", 0);
        waitFor(() -> texts(list, R.id.noPesanan).equals(List.of("SO-00003", "SO-00001")));
        filter(orders, "Garut", 0);
        waitFor(() -> orders.findViewById(R.id.data).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list).size());

        // The search is cleared before tapping the row. The started intent carries the order's
        // internal code as "orderList", not the number the row displays.
        search(toolbar(orders), "");
        row(list, R.id.noPesanan, "SO-00001").performClick();
        Intent goods = shadowOf(orders).getNextStartedActivity();
        assertEquals(ListBarangPengirimanActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("OPJ00001", goods.getStringExtra("orderList"));
    }

    @Test
    public void theCustomersInvoicesAndDeliveriesOnTheWayAndDoneAreListedAndSearched() {
        MenuActivity menu = signIn("tokosari", "sari123");
        View hub = openDrawerItem(menu, R.id.riwayatBarang).requireView();
        hub.findViewById(R.id.faktur).performClick();
        FakturListActivity faktur = next(menu, FakturListActivity.class);
        RecyclerView invoices = faktur.findViewById(R.id.recycler);
        // The invoice row ties the invoice number to its order number. A search with no match
        // shows the empty-state view, and searching by the order number finds the invoice again.
        // The invoice's goods screen has two lines and shows 8 as its total.
        View invoice = row(invoices, R.id.noFaktur, "INV-00001");
        assertEquals("SO-00001", text(invoice, R.id.noPesanan));
        search(toolbar(faktur), "zzz");
        waitFor(() -> faktur.findViewById(R.id.data).getVisibility() == View.VISIBLE);
        search(toolbar(faktur), "SO-00001");
        row(invoices, R.id.noFaktur, "INV-00001").performClick();
        ListBarangPengirimanActivity goods = next(faktur, ListBarangPengirimanActivity.class);
        waitFor(() -> rows(goods.findViewById(R.id.recyclerListBarang)).size() == 2);
        assertEquals("8", text(goods.findViewById(R.id.totalBarang)));

        // The same drawer view is reused to open each list in turn. A note still on the way opens
        // with its rating button hidden.
        hub.findViewById(R.id.dikirim).performClick();
        DikirimListActivity dikirim = next(menu, DikirimListActivity.class);
        RecyclerView onTheWay = dikirim.findViewById(R.id.recycler);
        waitFor(() -> texts(onTheWay, R.id.nomor_surat_jalan).equals(List.of("SJ/2406/0001")));
        assertEquals("Toko Sari", text(rows(onTheWay).get(0), R.id.tujuan));
        rows(onTheWay).get(0).performClick();
        PengirimanPelangganActivity pending = next(dikirim, PengirimanPelangganActivity.class);
        assertEquals(View.GONE, pending.findViewById(R.id.beriRating).getVisibility());

        hub.findViewById(R.id.selesai).performClick();
        SelesaiListActivity selesai = next(menu, SelesaiListActivity.class);
        RecyclerView done = selesai.findViewById(R.id.recycler);
        // Finished notes are listed newest number first, and a search on part of the number
        // narrows the list to one.
        waitFor(() -> texts(done, R.id.nomor_surat_jalan).equals(List.of("SJ/2406/0005", "SJ/2405/0001")));
        search(toolbar(selesai), "2405");
        waitFor(() -> texts(done, R.id.nomor_surat_jalan).equals(List.of("SJ/2405/0001")));
    }

    @Test
    public void aDeliveredNoteShowsItsGoodsAndCheckInsAndTheDriverIsRatedThenRatedAgain() {
        MenuActivity menu = signIn("tokosari", "sari123");
        openDrawerItem(menu, R.id.riwayatBarang).requireView().findViewById(R.id.selesai).performClick();
        SelesaiListActivity selesai = next(menu, SelesaiListActivity.class);
        row(selesai.findViewById(R.id.recycler), R.id.nomor_surat_jalan, "SJ/2406/0005").performClick();
        PengirimanPelangganActivity note = next(selesai, PengirimanPelangganActivity.class);
        // A finished note shows sender, origin, both addresses and a day-month-year date. Because
        // no rating exists yet, a toast reports that once loading is done.
        assertEquals("Joko Widodo", text(note.findViewById(R.id.pengirim)));
        assertEquals("Cemilan Nusantara Bandung", text(note.findViewById(R.id.asal)));
        assertEquals("Jl. Soekarno Hatta 120, Bandung", text(note.findViewById(R.id.alamatAsal)));
        assertEquals("Jl. Braga 21, Bandung", text(note.findViewById(R.id.alamatPengiriman)));
        assertEquals("07-06-2024", text(note.findViewById(R.id.tanggalPengiriman)));
        waitFor(() -> "Pengiriman ini belum diberi rating".equals(ShadowToast.getTextOfLatestToast()));

        // Goods and tracking screens are both started from the note. Tracking lists check-in notes
        // newest first.
        note.findViewById(R.id.barangYangDikirim).performClick();
        ListBarangPengirimanActivity goods = next(note, ListBarangPengirimanActivity.class);
        waitFor(() -> texts(goods.findViewById(R.id.recyclerListBarang), R.id.deskripsiBarang).equals(List.of("Permen Jahe Toples 500 g")));
        note.findViewById(R.id.lacakBarangYangDikirim).performClick();
        LaporanAbsensiActivity track = next(note, LaporanAbsensiActivity.class);
        waitFor(() -> texts(track.findViewById(R.id.recycler), R.id.catatan).equals(List.of("Sampai di Toko Sari", "Berangkat dari gudang")));

        // The dialog is signed with the signed-in customer's display name. Submitting with no
        // stars is refused with a toast, and four stars show the label "Baik".
        AlertDialog rating = ratingDialog(note);
        assertEquals("Diberi Penilaian Oleh Toko Sari", text(rating.findViewById(R.id.diberiPenilaianOleh)));
        submit(rating);
        waitFor(() -> "Pilih 1 sampai 5 bintang".equals(ShadowToast.getTextOfLatestToast()));
        rating = ratingDialog(note);
        ((MaterialRatingBar) rating.findViewById(R.id.ratingBar)).setRating(4);
        assertEquals("Baik", text(rating.findViewById(R.id.bintang)));
        ((EditText) rating.findViewById(R.id.catatan)).setText("Cepat sampai");
        submit(rating);
        waitFor(() -> "Rating berhasil disimpan".equals(ShadowToast.getTextOfLatestToast()));
        // The saved row is keyed by the note's internal code, not its displayed number. The score
        // is stored as a decimal string, so 4 stars is read back as "4.0".
        JsonObject saved = server.store.find("rating", "kode_surat_jalan", "SJ0005");
        assertEquals(List.of("PEG002", "PLG001", "4.0"), List.of(saved.get("kode_pegawai").getAsString(),
                saved.get("kode_pelanggan").getAsString(), saved.get("rating_score").getAsString()));

        waitForAnswers(); // the saved rating, which the screen reloads after its toast
        // Reopening the dialog preloads the saved score and note text. Saving five stars updates
        // the existing row, so the count stays at one and the score reads "5.0".
        AlertDialog again = ratingDialog(note);
        waitFor(() -> ((MaterialRatingBar) again.findViewById(R.id.ratingBar)).getRating() == 4f);
        assertEquals("Cepat sampai", text(again.findViewById(R.id.catatan)));
        ((MaterialRatingBar) again.findViewById(R.id.ratingBar)).setRating(5);
        assertEquals("Sangat Baik", text(again.findViewById(R.id.bintang)));
        submit(again);
        waitFor(() -> "Rating berhasil diubah".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.store.where("rating", "kode_surat_jalan", "SJ0005").size());
        assertEquals("5.0", server.store.find("rating", "kode_surat_jalan", "SJ0005").get("rating_score").getAsString());
    }

    @Test
    public void theScreensNothingStartsOpenWithTheExtrasTheyRead() {
        signIn("tokosari", "sari123");
        // Screens are opened directly with hand-built intents carrying only the extras each one
        // reads. Two taps on the same item give one line with quantity 2. The total of "Rp. 18000"
        // therefore implies 9000 per unit, and tapping the line opens a dialog that shows the same
        // quantity.
        InputPenjualanActivity grid = open(InputPenjualanActivity.class, new Intent());
        View item = row(grid.findViewById(R.id.recyclerTransaksi), R.id.namatrans, "Kacang Atom Pedas 250 g");
        item.performClick();
        item.performClick();
        grid.findViewById(R.id.counter_fab).performClick();
        ListInputPenjualanActivity lines = next(grid, ListInputPenjualanActivity.class);
        assertEquals("Rp. 18000", text(lines.findViewById(R.id.total)));
        View line = rows(lines.findViewById(R.id.recyclerListTransaksi)).get(0);
        assertEquals("2", text(line, R.id.belitrans));
        line.performClick();
        assertEquals("2", text(alert().findViewById(R.id.jumlah)));
        // The detail screen prefixes the extra's sender name and lists two rows. Each rating
        // screen shows the name it was given in its extras.
        DetailPengirimanKePelangganActivity detail = open(DetailPengirimanKePelangganActivity.class,
                new Intent().putExtra("namaBarang", "Permen Jahe Toples 500 g").putExtra("pengirimanBarang", "Joko Widodo"));
        assertEquals("Dikirim Dengan Joko Widodo", text(detail.findViewById(R.id.pengirim)));
        assertEquals(2, rows(detail.findViewById(R.id.recyclerView)).size());
        InputRatingDriverActivity driver = open(InputRatingDriverActivity.class,
                new Intent().putExtra("pengirimanBarang", "Joko Widodo").putExtra("namaBarang", "Permen Jahe Toples 500 g"));
        assertEquals("Joko Widodo", text(driver.findViewById(R.id.namaPengirim)));
        InputRatingSalesActivity sales = open(InputRatingSalesActivity.class,
                new Intent().putExtra("namaSales", "Budi Santoso").putExtra("namaBarang", "Permen Jahe Toples 500 g"));
        assertEquals("Budi Santoso", text(sales.findViewById(R.id.namaSales)));
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass points the caller's intent at the requested type, and setup() drives the
        // activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** Hands the barcode scanner's answer back to the order screen: the code read, or null when cancelled. */
    private static void scan(MenuActivity menu, String code) {
        // The toolbar action must start the scanner for a result. A null code returns
        // RESULT_CANCELED with no data, and any other code returns RESULT_OK with the code under
        // Intents.Scan.RESULT.
        toolbar(menu).getMenu().performIdentifierAction(R.id.barcode, 0);
        ShadowActivity.IntentForResult scanner = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scanner.intent.getComponent().getClassName());
        Intent result = code == null ? null : new Intent().putExtra(Intents.Scan.RESULT, code);
        shadowOf(menu).receiveResult(scanner.intent, code == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
        // Idling runs the work the result posts, so callers can assert immediately afterwards.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The order list's filter: a region (null: none) and a day of May 2024 (0: none). */
    private static void filter(OrderListActivity orders, String wilayah, int day) {
        toolbar(orders).getMenu().performIdentifierAction(R.id.filter, 0);
        AlertDialog sheet = alert();
        // Region and day are only touched when given, so otherwise those fields keep whatever the
        // dialog shows on opening.
        if (wilayah != null) {
            tap(sheet.findViewById(R.id.wilayah));
            pick(wilayah);
        }
        if (day > 0) {
            tap(sheet.findViewById(R.id.tanggal));
            date(2024, 5, day);
        }
        sheet.findViewById(R.id.lanjut).performClick();
    }

    private static AlertDialog ratingDialog(PengirimanPelangganActivity note) {
        note.findViewById(R.id.beriRating).performClick();
        AlertDialog choice = alert();
        // Each time the dialog is reached, the sales option is asserted hidden; only the driver
        // can be rated here.
        assertEquals(View.GONE, choice.findViewById(R.id.beriRatingSales).getVisibility());
        choice.findViewById(R.id.beriRatingDriver).performClick();
        return alert();
    }

    private static void submit(AlertDialog rating) {
        // Confirming takes two dialogs, the rating form and then the alert it opens. The save
        // toasts appear only after the second one.
        ok(rating);
        ok(alert());
    }

}

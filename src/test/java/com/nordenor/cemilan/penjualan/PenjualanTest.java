/*
 * Drives the sales screens end to end under Robolectric against the backend that BackendTest
 * exposes as server. Each test signs in, moves through the drawer, dialogs and activities as a
 * user would, then checks both what the screens show and the rows that server.store holds. A sales
 * order passes through a header form, an item grid, a cart and a payment screen, in that order. An
 * invoice takes the same four steps but starts from an existing order. The remaining tests cover
 * list search, filter and delete, the return screens, receivable payments and the order goods
 * screen, and every expected figure and code comes from the backend's seed data.
 */
package com.nordenor.cemilan.penjualan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.andremion.counterfab.CounterFab;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;
import com.nordenor.cemilan.BackendTest;
import com.nordenor.cemilan.MenuActivity;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.driver.ListBarangPengirimanActivity;
import com.nordenor.cemilan.activity.pelanggan.KartuHutPitActivity;
import com.nordenor.cemilan.activity.penjualan.DataReturActivity;
import com.nordenor.cemilan.activity.penjualan.DetailDataReturActivity;
import com.nordenor.cemilan.activity.penjualan.InvoicePenjualanActivity;
import com.nordenor.cemilan.activity.penjualan.ListTransaksiInvoiceActivity;
import com.nordenor.cemilan.activity.penjualan.ListTransaksiPenjualanActivity;
import com.nordenor.cemilan.activity.penjualan.PembayaranInvoiceActivity;
import com.nordenor.cemilan.activity.penjualan.PembayaranPenjualanActivity;
import com.nordenor.cemilan.activity.penjualan.PenjualanActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PenjualanTest extends BackendTest {

    @Test
    public void anOrderIsWrittenFromCustomerToPaymentAndListedWithItsTotal() {
        MenuActivity menu = signIn("pemilik", "pemilik123");
        View screen = openDrawerItem(menu, R.id.orderPenjualan).requireView();
        // The list holds three orders before anything is added, which is why the number proposed
        // below is SO-00004.
        waitFor(() -> rows(screen.findViewById(R.id.recycler)).size() == 3);
        screen.findViewById(R.id.add).performClick();
        click(alert().findViewById(R.id.sesuikanHarga)); // ticked in a form that is then closed
        alert().dismiss();
        // The form is opened a second time, and pressing lanjut while it is empty must only raise
        // the toast and stay on the form.
        screen.findViewById(R.id.add).performClick();
        AlertDialog form = alert();
        form.findViewById(R.id.lanjut).performClick();
        assertEquals("Tolong Isi Semua Data", ShadowToast.getTextOfLatestToast());
        tap(form.findViewById(R.id.pelanggan));
        pick("Toko Makmur Jaya");
        EditText nomor = form.findViewById(R.id.noPesanan);
        // Tapping the number field fills in the next order number, and the number arrives after a
        // backend reply, so the test waits for it.
        tap(nomor);
        waitFor(() -> nomor.getText().toString().equals("SO-00004"));
        tap(form.findViewById(R.id.tanggal));
        date(2024, 5, 7);
        form.findViewById(R.id.lanjut).performClick();

        PenjualanActivity barang = next(menu, PenjualanActivity.class);
        // The extra is "0" even though the price box was ticked in the dismissed form, so a
        // freshly opened form must not inherit that tick.
        assertEquals("0", barang.getIntent().getStringExtra("pricetag"));
        RecyclerView grid = barang.findViewById(R.id.recyclerTransaksi);
        CounterFab counter = barang.findViewById(R.id.counter_fab);
        assertEquals("8000", text(row(grid, R.id.namatrans, "Keripik Singkong Balado 100 g"), R.id.hargatrans)); // the customer's own price
        // Only the first item is added with an explicit unit, Pak. Each of these items adds 1 to
        // the counter, which reaches 3 after three adds.
        addItem(grid, "Keripik Singkong Balado 100 g", "Pak");
        waitFor(() -> counter.getCount() == 1);
        addItem(grid, "Kacang Atom Pedas 250 g", null);
        addItem(grid, "Keripik Pisang Manis 150 g", null);
        waitFor(() -> counter.getCount() == 3);
        counter.performClick();

        ListTransaksiPenjualanActivity cart = next(barang, ListTransaksiPenjualanActivity.class);
        RecyclerView lines = cart.findViewById(R.id.recyclerListTransaksi);
        waitFor(() -> rows(lines).size() == 3);
        // 102500 is the sum of the three cart lines at the prices the grid showed.
        assertEquals("102500", text(cart, R.id.total));
        row(lines, R.id.deskripsiBarang, "Kacang Atom Pedas 250 g").performClick();
        AlertDialog edit = alert();
        // Two taps of tambah raise the Kacang line by two units. The total goes from 102500 to
        // 127500, so each unit is 12500.
        edit.findViewById(R.id.tambah).performClick();
        edit.findViewById(R.id.tambah).performClick();
        edit.findViewById(R.id.ubahData).performClick();
        waitFor(() -> text(cart, R.id.total).equals("127500"));
        // Deleting the Keripik Pisang line takes 127500 down to 117500, a line worth 10000, and
        // leaves two lines holding 4 units.
        row(lines, R.id.deskripsiBarang, "Keripik Pisang Manis 150 g").performClick();
        alert().findViewById(R.id.hapusData).performClick();
        confirm();
        waitFor(() -> rows(lines).size() == 2);
        assertEquals("4", text(cart, R.id.totalBarang));
        assertEquals("117500", text(cart, R.id.total));
        cart.findViewById(R.id.fab_listtransaksi).performClick();

        PembayaranPenjualanActivity bayar = next(cart, PembayaranPenjualanActivity.class);
        // 11% of the 117500 subtotal is 12925, and the total adds it: 117500 + 12925 = 130425.
        assertEquals("12925", text(bayar, R.id.totalPajak));
        assertEquals("130425", text(bayar, R.id.totalPembayaran));
        tap(bayar.findViewById(R.id.aturanPembayaran));
        // Choosing this rule fills the due-day field with 30, which later sets the receivable's
        // due date.
        pick("2/10 Net 30");
        waitFor(() -> text(bayar, R.id.hariJatuhTempo).equals("30"));
        ((EditText) bayar.findViewById(R.id.biayaBiayaLain)).setText("5000");
        ((EditText) bayar.findViewById(R.id.potonganTransaksi)).setText("425");
        // Other costs are added and the discount subtracted: 130425 + 5000 - 425 = 135000.
        assertEquals("135000", text(bayar, R.id.totalPembayaran));
        bayar.findViewById(R.id.simpan).performClick();
        // Saving finishes the payment activity, so the backend rows can be read once isFinishing
        // is true.
        waitFor(bayar::isFinishing);

        // The order is looked up by the number typed in the form, because its kode_order_penjualan
        // is generated when it is saved.
        JsonObject order = server.store.find("order_penjualan", "no_referensi", "SO-00004");
        String kode = order.get("kode_order_penjualan").getAsString();
        assertEquals("PLG003", order.get("kode_pelanggan").getAsString());
        assertEquals("AP002", order.get("kode_aturan_pembayaran").getAsString());
        assertEquals("135000", order.get("total_pembayaran").getAsString());
        // Only the date part is checked, since the stored value carries a time after the space.
        assertTrue(order.get("tanggal").getAsString().startsWith("2024-05-07 "));
        // One detail row for each of the two lines left in the cart.
        assertEquals(2, server.store.where("order_penjualan_detail", "kode_order_penjualan", kode).size());
        JsonObject piutang = server.store.find("piutang", "kode_order_penjualan", kode); // nothing paid: all owed
        // No money was paid, so the whole 135000 is owed, and the due date is 2024-05-07 plus 30
        // days, which is 2024-06-06.
        assertEquals("PLG003 135000 2024-06-06 belum lunas", piutang.get("kode_pelanggan").getAsString() + " "
                + piutang.get("jumlah_piutang").getAsString() + " " + piutang.get("jatuh_tempo").getAsString() + " " + piutang.get("status").getAsString());

        // After the save the menu activity comes back, and its list shows the new order with the
        // total formatted as rupiah.
        MenuActivity again = next(bayar, MenuActivity.class);
        View list = openDrawerItem(again, R.id.orderPenjualan).requireView();
        View first = row(list.findViewById(R.id.recycler), R.id.noPesanan, "SO-00004");
        assertEquals("Toko Makmur Jaya", text(first, R.id.pelanggan));
        assertEquals("Rp 135.000", text(first, R.id.totalPembayaran));
        list.findViewById(R.id.add).performClick();
        EditText nextNumber = alert().findViewById(R.id.noPesanan);
        // With four orders now stored, the next proposed number moves on to SO-00005.
        tap(nextNumber);
        waitFor(() -> nextNumber.getText().toString().equals("SO-00005"));
    }

    @Test
    public void editingAnOrderKeepsItsPaymentTermsAndTakesTheAddedLines() {
        MenuActivity menu = signIn("pemilik", "pemilik123");
        View screen = openDrawerItem(menu, R.id.orderPenjualan).requireView();
        // SO-00003 is the seeded order whose code is OPJ00003, and its row menu offers an edit.
        row(screen.findViewById(R.id.recycler), R.id.noPesanan, "SO-00003").performClick();
        alert().findViewById(R.id.btn_edit).performClick();
        AlertDialog form = alert();
        assertEquals("Toko Sari", text(form.findViewById(R.id.pelanggan)));
        // The order number is fixed when editing, so the field is disabled.
        assertFalse(form.findViewById(R.id.noPesanan).isEnabled());
        form.findViewById(R.id.lanjut).performClick();

        PenjualanActivity barang = next(menu, PenjualanActivity.class);
        CounterFab counter = barang.findViewById(R.id.counter_fab);
        // The counter adds up quantities: the order's one saved line already counts 4.
        waitFor(() -> counter.getCount() == 4);
        addItem(barang.findViewById(R.id.recyclerTransaksi), "Keripik Pisang Manis 150 g", null);
        waitFor(() -> counter.getCount() == 5);
        counter.performClick();
        ListTransaksiPenjualanActivity cart = next(barang, ListTransaksiPenjualanActivity.class);
        // The cart shows the saved line and the added one, two lines in all.
        waitFor(() -> rows(cart.findViewById(R.id.recyclerListTransaksi)).size() == 2);
        cart.findViewById(R.id.fab_listtransaksi).performClick();

        PembayaranPenjualanActivity bayar = next(cart, PembayaranPenjualanActivity.class);
        // The order's saved payment rule is loaded asynchronously, together with its saved
        // discount of 144.
        waitFor(() -> text(bayar, R.id.aturanPembayaran).equals("Net 14"));
        assertEquals("144", text(bayar, R.id.potonganTransaksi));
        bayar.findViewById(R.id.simpan).performClick();
        waitFor(bayar::isFinishing);
        assertEquals("Order penjualan berhasil diubah", ShadowToast.getTextOfLatestToast());
        JsonObject order = server.store.find("order_penjualan", "kode_order_penjualan", "OPJ00003");
        // The rule is still AP003 (Net 14) and the total is recomputed to 91100. There are exactly
        // two detail rows, so the saved line was written once and not duplicated.
        assertEquals("AP003", order.get("kode_aturan_pembayaran").getAsString());
        assertEquals("91100", order.get("total_pembayaran").getAsString());
        assertEquals(2, server.store.where("order_penjualan_detail", "kode_order_penjualan", "OPJ00003").size());
    }

    @Test
    public void aPaymentRuleChosenWhileEditingAnOrderIsTheOneSaved() {
        MenuActivity menu = signIn("pemilik", "pemilik123");
        View screen = openDrawerItem(menu, R.id.orderPenjualan).requireView();
        row(screen.findViewById(R.id.recycler), R.id.noPesanan, "SO-00003").performClick();
        alert().findViewById(R.id.btn_edit).performClick();
        alert().findViewById(R.id.lanjut).performClick();
        PenjualanActivity barang = next(menu, PenjualanActivity.class);
        CounterFab counter = barang.findViewById(R.id.counter_fab);
        waitFor(() -> counter.getCount() == 4);
        counter.performClick();
        ListTransaksiPenjualanActivity cart = next(barang, ListTransaksiPenjualanActivity.class);
        waitFor(() -> rows(cart.findViewById(R.id.recyclerListTransaksi)).size() == 1);
        cart.findViewById(R.id.fab_listtransaksi).performClick();

        PembayaranPenjualanActivity bayar = next(cart, PembayaranPenjualanActivity.class);
        waitFor(() -> text(bayar, R.id.aturanPembayaran).equals("Net 14"));
        tap(bayar.findViewById(R.id.aturanPembayaran));
        pick("2/10 Net 30");
        // Pending backend replies are let through first, so a late load of the saved Net 14 rule
        // would overwrite the pick before the assertion below.
        waitForAnswers();
        assertEquals("2/10 Net 30", text(bayar, R.id.aturanPembayaran));
        bayar.findViewById(R.id.simpan).performClick();
        waitFor(bayar::isFinishing);
        // The stored code follows the rule picked on screen (AP002, also used in the first test),
        // not the saved AP003.
        assertEquals("AP002", server.store.find("order_penjualan", "kode_order_penjualan", "OPJ00003")
                .get("kode_aturan_pembayaran").getAsString());
    }

    @Test
    public void theOrderListSearchesFiltersByRegionAndDayShowsItsEmptyLabelAndDeletes() {
        MenuActivity menu = signIn("pemilik", "pemilik123");
        View screen = openDrawerItem(menu, R.id.orderPenjualan).requireView();
        RecyclerView list = screen.findViewById(R.id.recycler);
        waitFor(() -> rows(list).size() == 3);
        // Only SO-00002 matches "garut". Its customer is CV Agen Snack Garut.
        search(toolbar(menu), "garut");
        waitFor(() -> rows(list).size() == 1);
        assertEquals("SO-00002", text(rows(list).get(0), R.id.noPesanan));
        search(toolbar(menu), "zzz");
        // A search that matches nothing empties the list and shows the data label instead.
        waitFor(() -> screen.findViewById(R.id.data).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list).size());

        // Filtering by region and a day replaces the search result: Bandung on 6 May 2024 leaves
        // SO-00003, and the empty label is hidden again.
        filter(menu, "Bandung", 6);
        waitFor(() -> rows(list).size() == 1);
        assertEquals("SO-00003", text(rows(list).get(0), R.id.noPesanan));
        assertEquals(View.GONE, screen.findViewById(R.id.data).getVisibility());
        // Day 0 makes the filter skip the date, so only the region narrows the list.
        filter(menu, "Garut", 0);
        waitFor(() -> rows(list).size() == 1 && text(rows(list).get(0), R.id.noPesanan).equals("SO-00002"));

        // Deleting removes the order itself and all of its detail rows. The list goes back to the
        // two orders that are left.
        rows(list).get(0).performClick();
        alert().findViewById(R.id.btn_hapus).performClick();
        confirm();
        waitFor(() -> rows(list).size() == 2);
        assertNull(server.store.find("order_penjualan", "kode_order_penjualan", "OPJ00002"));
        assertEquals(0, server.store.where("order_penjualan_detail", "kode_order_penjualan", "OPJ00002").size());
    }

    @Test
    public void anInvoiceIsMadeFromAnOrderAtTheCustomersPricesAndPaidInPartLeavingTheRestOwed() {
        MenuActivity menu = signIn("pemilik", "pemilik123");
        View screen = openDrawerItem(menu, R.id.invoicePenjualan).requireView();
        // One invoice exists beforehand, which is why the number proposed below is INV-00002.
        waitFor(() -> rows(screen.findViewById(R.id.recycler)).size() == 1);
        screen.findViewById(R.id.add).performClick();
        AlertDialog form = alert();
        tap(form.findViewById(R.id.noPesanan));
        pick("SO-00002");
        // Picking an order asks for confirmation, and only after ok does the form take the order's
        // customer.
        AlertDialog ask = alert();
        assertEquals("Buat Faktur Dari Order Penjualan SO-00002 ?", text(ask.findViewById(android.R.id.message)));
        ok(ask);
        waitFor(() -> text(form.findViewById(R.id.pelanggan)).equals("CV Agen Snack Garut"));
        // The price box is ticked automatically when the invoice comes from this order.
        assertTrue(((CheckBox) form.findViewById(R.id.sesuikanHarga)).isChecked());
        EditText faktur = form.findViewById(R.id.noFaktur);
        tap(faktur);
        waitFor(() -> faktur.getText().toString().equals("INV-00002"));
        tap(form.findViewById(R.id.tanggal));
        date(2024, 5, 8);
        form.findViewById(R.id.lanjut).performClick();

        InvoicePenjualanActivity barang = next(menu, InvoicePenjualanActivity.class);
        RecyclerView grid = barang.findViewById(R.id.recyclerInvoice);
        CounterFab counter = barang.findViewById(R.id.counter_fab);
        // The grid shows 7650 for this item, while the first test showed 8000 to another customer:
        // the prices depend on the chosen customer.
        assertEquals("7650", text(row(grid, R.id.namatrans, "Keripik Singkong Balado 100 g"), R.id.hargatrans));
        // The counter starts at 3 from the order's lines, and one added Pak raises it to 4.
        waitFor(() -> counter.getCount() == 3);
        addItem(grid, "Keripik Singkong Balado 100 g", "Pak");
        waitFor(() -> counter.getCount() == 4);
        counter.performClick();

        ListTransaksiInvoiceActivity cart = next(barang, ListTransaksiInvoiceActivity.class);
        RecyclerView lines = cart.findViewById(R.id.recyclerListTransaksi);
        waitFor(() -> rows(lines).size() == 2);
        assertEquals("616500", text(cart, R.id.total)); // the Pak added at the group's price the grid showed
        row(lines, R.id.deskripsiBarang, "Biskuit Kelapa 300 g").performClick();
        AlertDialog edit = alert();
        // The Biskuit line holds 3. One tap of kurang lowers the total from 616500 to 436500, so
        // each unit costs 180000.
        assertEquals("3", text(edit.findViewById(R.id.dipesan)));
        edit.findViewById(R.id.kurang).performClick();
        edit.findViewById(R.id.ubahData).performClick();
        waitFor(() -> text(cart, R.id.total).equals("436500"));
        cart.findViewById(R.id.fab_listtransaksi).performClick();

        PembayaranInvoiceActivity bayar = next(cart, PembayaranInvoiceActivity.class);
        // The credit section stays hidden here, and the total is 436500 plus 11% tax: 436500 +
        // 48015 = 484515.
        assertEquals(View.GONE, bayar.findViewById(R.id.linearKredit).getVisibility());
        assertEquals("484515", text(bayar, R.id.totalPembayaran));
        // Paying 300000 in cash leaves part of the invoice unpaid. The note is stored as catatan.
        bayar.findViewById(R.id.tunai).performClick();
        ((EditText) bayar.findViewById(R.id.uangDibayarkan)).setText("300000");
        ((EditText) bayar.findViewById(R.id.catatanNota)).setText("Kirim sore, 2 dus");
        bayar.findViewById(R.id.simpan).performClick();
        waitFor(bayar::isFinishing);

        JsonObject invoice = server.store.find("invoice_penjualan", "no_referensi", "INV-00002");
        assertEquals("PLG004", invoice.get("kode_pelanggan").getAsString());
        assertEquals("OPJ00002", invoice.get("kode_so").getAsString());
        assertEquals("tunai", invoice.get("metode_pembayaran").getAsString());
        assertEquals("Kirim sore, 2 dus", invoice.get("catatan").getAsString());
        assertEquals("484515", invoice.get("total_pembayaran").getAsString());
        // The order's existing receivable is updated rather than a new one made. It now holds
        // 484515 - 300000 = 184515, due on the invoice date.
        JsonObject piutang = server.store.find("piutang", "kode_order_penjualan", "OPJ00002"); // the order's, now what stays owed
        assertEquals("PLG004 184515 2024-05-08", piutang.get("kode_pelanggan").getAsString() + " "
                + piutang.get("jumlah_piutang").getAsString() + " " + piutang.get("jatuh_tempo").getAsString());
        // One invoice detail row for each of the two cart lines.
        assertEquals(2, server.store.where("invoice_penjualan_detail", "kode_invoice_penjualan",
                invoice.get("kode_invoice_penjualan").getAsString()).size());

        View list = openDrawerItem(next(bayar, MenuActivity.class), R.id.invoicePenjualan).requireView();
        View first = row(list.findViewById(R.id.recycler), R.id.noFaktur, "INV-00002");
        assertEquals("CV Agen Snack Garut", text(first, R.id.pelanggan));
        // The invoice list row shows the number of the order it was made from.
        assertEquals("SO-00002", text(first, R.id.noPesanan));
    }

    @Test
    public void theInvoiceListSearchesAndDeletesAndAnInvoiceNeedsAnOrder() {
        MenuActivity menu = signIn("pemilik", "pemilik123");
        View screen = openDrawerItem(menu, R.id.invoicePenjualan).requireView();
        RecyclerView list = screen.findViewById(R.id.recycler);
        waitFor(() -> rows(list).size() == 1);
        // A search that matches nothing shows the empty label. "sari" then finds the one seeded
        // invoice.
        search(toolbar(menu), "zzz");
        waitFor(() -> screen.findViewById(R.id.data).getVisibility() == View.VISIBLE);
        search(toolbar(menu), "sari");
        waitFor(() -> rows(list).size() == 1);
        assertEquals("INV-00001", text(rows(list).get(0), R.id.noFaktur));

        // A customer, number and date are filled in but no order is chosen. lanjut refuses with
        // the same toast and starts no activity, so an invoice cannot be made without an order.
        screen.findViewById(R.id.add).performClick();
        AlertDialog form = alert();
        tap(form.findViewById(R.id.pelanggan));
        pick("Toko Sari");
        ((EditText) form.findViewById(R.id.noFaktur)).setText("INV-00009");
        tap(form.findViewById(R.id.tanggal));
        date(2024, 5, 9);
        form.findViewById(R.id.lanjut).performClick();
        assertEquals("Tolong Isi Semua Data", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());
        form.dismiss();

        rows(list).get(0).performClick();
        alert().findViewById(R.id.btn_hapus).performClick();
        confirm();
        waitFor(() -> screen.findViewById(R.id.data).getVisibility() == View.VISIBLE);
        // Deleting the only invoice empties both the invoice table and its detail table.
        assertEquals(0, server.store.table("invoice_penjualan").size());
        assertEquals(0, server.store.table("invoice_penjualan_detail").size());
    }

    @Test
    public void theReturnScreensListTheirSampleRowsAndTheirDeletesReachTheBackend() {
        MenuActivity menu = signIn("pemilik", "pemilik123");
        View screen = openDrawerItem(menu, R.id.returnPenjualan).requireView();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The return list shows the sample row SR1234 without waiting on the backend.
        assertEquals("PT CONTOH JAYA", text(row(list, R.id.noRetur, "SR1234"), R.id.pelanggan));
        search(toolbar(menu), "zzz");
        // On this screen an empty search result is reported by a toast.
        assertEquals("Data Tidak Ada", ShadowToast.getTextOfLatestToast());
        rows(list).get(0).performClick();
        alert().findViewById(R.id.btn_hapus).performClick();
        confirm();
        // Deleting the sample row still reaches the backend, which answers with a not-found toast.
        waitFor(() -> "Retur tidak ditemukan".equals(ShadowToast.getTextOfLatestToast()));

        screen.findViewById(R.id.add).performClick();
        AlertDialog add = alert();
        ((EditText) add.findViewById(R.id.noRetur)).setText("SR0002");
        ok(add);
        DataReturActivity data = next(menu, DataReturActivity.class);
        RecyclerView lines = data.findViewById(R.id.recyclerView);
        row(lines, R.id.deskripsiBarang, "Salam Nuget 250gr").performClick();
        alert().findViewById(R.id.btn_edit).performClick();
        DetailDataReturActivity detail = next(data, DetailDataReturActivity.class);
        // The detail screen shows the line's price and a return total of 4 × 184000 = 736000.
        assertEquals("184000", text(detail, R.id.hargaJual));
        assertEquals("736000", text(detail, R.id.totalPengembalian));
        // The unit and tax spinners fill from backend replies, with 4 units and 3 taxes.
        waitFor(() -> ((Spinner) detail.findViewById(R.id.satuan)).getCount() == 4
                && ((Spinner) detail.findViewById(R.id.pajak)).getCount() == 3);

        rows(lines).get(0).performClick();
        alert().findViewById(R.id.btn_hapus).performClick();
        confirm();
        // Deleting a sample line also reaches the backend and gets a not-found toast.
        waitFor(() -> "Barang retur tidak ditemukan".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aCustomerSearchesReceivablesAndRecordsAndDeletesPayments() {
        // The customer account tokosari sees only its own two receivables.
        MenuActivity menu = signIn("tokosari", "sari123");
        View screen = openDrawerItem(menu, R.id.hutangPelanggan).requireView();
        RecyclerView list = screen.findViewById(R.id.recyclerHutangPelanggan);
        waitFor(() -> rows(list).size() == 2);
        search(toolbar(menu), "999");
        assertEquals("Data Tidak Ada", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(list).size());
        // "2719" matches one row, the 271950 receivable.
        search(toolbar(menu), "2719");
        assertEquals(1, rows(list).size());
        ((Toolbar) menu.findViewById(R.id.toolbar_menu)).getMenu().performIdentifierAction(R.id.tanggal, 0);
        date(2024, 5, 6);
        assertEquals("80000", text(rows(list).get(0), R.id.tx_nominal));
        // Clearing the search brings back the full list, so the 271950 row can be found.
        search(toolbar(menu), "");
        row(list, R.id.tx_nominal, "271950").performClick();

        KartuHutPitActivity kartu = next(menu, KartuHutPitActivity.class);
        RecyclerView payments = kartu.findViewById(R.id.recyclerKartuHutPit);
        waitFor(() -> rows(payments).size() == 1);
        // The receivable card shows the due date as day-month-year, and 71950 paid + 200000 left =
        // 271950.
        assertEquals("01-06-2024", text(kartu, R.id.tx_jatuh_tempo));
        assertEquals("71950", text(kartu, R.id.tx_dibayar_hutpit));
        assertEquals("200000", text(kartu, R.id.tx_sisa_hutpit));
        pay(kartu, "250000");
        // A payment above the 200000 that is left is refused with a toast.
        assertEquals("Maaf, nominal melebihi sisa", ShadowToast.getTextOfLatestToast());
        pay(kartu, ""); // nothing to pay: nothing is sent
        // A value with a dotted thousands separator is read as 50000, leaving 200000 - 50000 =
        // 150000 and raising paid to 71950 + 50000 = 121950.
        pay(kartu, "50.000");
        waitFor(() -> rows(payments).size() == 2);
        assertEquals("150000", text(kartu, R.id.tx_sisa_hutpit));
        assertEquals("121950", text(kartu, R.id.tx_dibayar_hutpit));
        // Each accepted payment is a list_piutang row for PIU00001.
        assertEquals(2, server.store.where("list_piutang", "kode_piutang", "PIU00001").size());

        // Deleting the 71950 payment after confirming gives it back to the balance: 271950 - 50000
        // = 221950, with only the 50000 row left.
        row(payments, R.id.tx_nominal, "71950").performClick();
        confirm();
        waitFor(() -> rows(payments).size() == 1);
        assertEquals("221950", text(kartu, R.id.tx_sisa_hutpit));
        assertEquals("50000", server.store.find("list_piutang", "kode_piutang", "PIU00001").get("nilai").getAsString());
    }

    @Test
    public void theOwnerSeesEveryCustomersReceivablesUnderPiutangUsahaAndRecordsAPayment() {
        MenuActivity menu = signIn("pemilik", "pemilik123");
        View screen = openDrawerItem(menu, R.id.piutangUsaha).requireView();
        // For the owner the same screen is titled Piutang Usaha and lists the receivables of every
        // customer, three here.
        assertEquals("Piutang Usaha", String.valueOf(toolbar(menu).getTitle()));
        RecyclerView list = screen.findViewById(R.id.recyclerHutangPelanggan);
        waitFor(() -> rows(list).size() == 3);
        row(list, R.id.tx_nominal, "609400").performClick();

        KartuHutPitActivity kartu = next(menu, KartuHutPitActivity.class);
        RecyclerView payments = kartu.findViewById(R.id.recyclerKartuHutPit);
        waitFor(() -> "609400".equals(text(kartu, R.id.tx_sisa_hutpit)));
        // A payment of 9400 takes the 609400 balance to 600000 and is stored under PIU00003.
        pay(kartu, "9400");
        waitFor(() -> rows(payments).size() == 1);
        assertEquals("600000", text(kartu, R.id.tx_sisa_hutpit));
        assertEquals("9400", server.store.find("list_piutang", "kode_piutang", "PIU00003").get("nilai").getAsString());
    }

    @Test
    public void theOrderGoodsScreenShowsAnOrdersLinesAndCancelsTheOrder() {
        signIn("tokosari", "sari123");
        // The goods screen is started directly with the order code in the orderList extra, after
        // signing in as the customer.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListBarangPengirimanActivity.class)
                .putExtra("orderList", "OPJ00003");
        ListBarangPengirimanActivity goods = Robolectric.buildActivity(ListBarangPengirimanActivity.class, intent).setup().get();
        RecyclerView lines = goods.findViewById(R.id.recyclerListBarang);
        waitFor(() -> rows(lines).size() == 1);
        // For OPJ00003 it shows one line of 4 units, a total of 72200 and a discount of 3800.
        assertEquals("4", text(goods, R.id.totalBarang));
        assertEquals("72200", text(goods, R.id.total));
        assertEquals("3800", text(goods, R.id.jumlahDiskon));
        rows(lines).get(0).performClick();
        AlertDialog view = alert();
        assertEquals("Pcs", text(view.findViewById(R.id.satuan)));
        assertEquals("Gudang Utama (25)", text(view.findViewById(R.id.dariGudang)));
        assertEquals("PPN 11% (11%)", text(view.findViewById(R.id.pajak)));
        // The line dialog is view-only: it shows unit, source warehouse with its stock, and tax,
        // but hides ubahData.
        assertEquals(View.GONE, view.findViewById(R.id.ubahData).getVisibility());
        view.dismiss();

        // Cancelling after confirmation deletes the order and its detail rows, and then the screen
        // finishes.
        goods.findViewById(R.id.batalkan).performClick();
        confirm();
        waitFor(goods::isFinishing);
        assertNull(server.store.find("order_penjualan", "kode_order_penjualan", "OPJ00003"));
        assertEquals(0, server.store.where("order_penjualan_detail", "kode_order_penjualan", "OPJ00003").size());
    }

    /** The order list's filter sheet: a region, and a day of May 2024 unless 0. */
    private static void filter(MenuActivity menu, String wilayah, int day) {
        ((Toolbar) menu.findViewById(R.id.toolbar_menu)).getMenu().performIdentifierAction(R.id.filter, 0);
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        tap(sheet.findViewById(R.id.wilayah));
        pick(wilayah);
        // A day of 0 leaves the sheet's date untouched, so only the region filters.
        if (day > 0) {
            tap(sheet.findViewById(R.id.tanggal));
            date(2024, 5, day);
        }
        sheet.findViewById(R.id.lanjut).performClick();
    }

    /**
     * Opens the payment form on the receivable card, types nilai and confirms. The backend reply,
     * or its absence for an empty value, is left to the caller to wait for.
     */
    private static void pay(KartuHutPitActivity kartu, String nilai) {
        kartu.findViewById(R.id.fab_bayar_hutpit).performClick();
        AlertDialog form = alert();
        ((EditText) form.findViewById(R.id.edt_nilai)).setText(nilai);
        ok(form);
    }

}

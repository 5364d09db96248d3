/*
 * Robolectric tests for the owner's purchasing screens: the purchase order list, the item picker
 * grid, the purchase invoice and the drawer entries for payables and returns. Each test signs in
 * as the owner and drives views, spinners, dialogs and toolbar actions. It then checks shown text,
 * toasts and the extras handed to the next screen. Helpers fire the swipe-refresh listener through
 * reflection, fill the picker's filter dialog, add invoice lines, send raw touch events, pick a
 * date through the toolbar and find a grid cell by item name.
 */
package com.nordenor.cemilan.pembelian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.andremion.counterfab.CounterFab;
import com.nordenor.cemilan.BackendTest;
import com.nordenor.cemilan.MenuActivity;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.pembeliaan.InvoicePembelianActivity;
import com.nordenor.cemilan.activity.pembeliaan.PembelianActivity;
import com.nordenor.cemilan.activity.penjualan.ListTransaksiPenjualanActivity;
import com.nordenor.cemilan.fragment.pembeliaan.ReturPembelianFragment;
import com.nordenor.cemilan.fragment.pembeliaan.UtangUsahaFragment;
import com.nordenor.cemilan.model.TransaksiModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class PembelianTest extends BackendTest {

    @Test
    public void theOrderListSearchesAndFiltersByDateAndTheNewOrderDialogOpensTheItemPicker() throws Exception {
        MenuActivity menu = signIn("pemilik", "pemilik123");
        View screen = openDrawerItem(menu, R.id.orderPembelian).requireView();
        RecyclerView list = screen.findViewById(R.id.recycler);
        // The list is read only after its refresh listener has run.
        refresh(screen);
        assertEquals(1, rows(list).size());
        View row = rows(list).get(0);
        assertEquals("PT Sumber Makmur", text(row, R.id.pemasok));
        assertEquals("12344321", text(row, R.id.noPermintaan));
        assertEquals("Rp 1.000.000", text(row, R.id.totalPembayaran));
        // A search with no match raises "Data Tidak Ada" but leaves the existing row in place; a
        // non-matching date later behaves the same way.
        search(toolbar(menu), "kacang");
        assertEquals("Data Tidak Ada", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(list).size());
        // The toast record is cleared so that assertNull checks only the matching date pick.
        ShadowToast.reset();
        tanggal(menu, 2024, 2, 12);
        assertNull(ShadowToast.getTextOfLatestToast());
        tanggal(menu, 2024, 2, 13);
        assertEquals("Data Tidak Ada", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(list).size());

        screen.findViewById(R.id.add).performClick();
        AlertDialog form = alert();
        Spinner pemasok = form.findViewById(R.id.pemasok);
        // The supplier spinner loads asynchronously; of its four entries, the first is the prompt.
        waitFor(() -> pemasok.getCount() == 4);
        assertEquals("Pilih Pemasok", pemasok.getItemAtPosition(0));
        select(pemasok, "CV Kacang Garing");
        ((EditText) form.findViewById(R.id.noPermintaan)).setText("PO-0007");
        EditText tanggal = form.findViewById(R.id.tanggal);
        int shown = ShadowDialog.getShownDialogs().size();
        // A down and an up event make a tap, and the shown-dialog count proves that exactly one
        // date picker opened. The picked date is written back as day-month-year.
        touch(tanggal, MotionEvent.ACTION_DOWN);
        touch(tanggal, MotionEvent.ACTION_UP);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        date(2024, 6, 3);
        assertEquals("03-06-2024", tanggal.getText().toString());
        form.findViewById(R.id.lanjut).performClick();
        PembelianActivity picker = next(menu, PembelianActivity.class);
        assertEquals("CV Kacang Garing", picker.getIntent().getStringExtra("pemasok"));
        assertEquals("PO-0007", picker.getIntent().getStringExtra("noPermintaan"));
        // Supplier name, request number and date reach the picker only as intent extras.
        assertEquals("03-06-2024", picker.getIntent().getStringExtra("tanggal"));
    }

    @Test
    public void itemsPickedFromTheFilteredGridGoToTheCart() {
        MenuActivity menu = signIn("pemilik", "pemilik123");
        View screen = openDrawerItem(menu, R.id.orderPembelian).requireView();
        screen.findViewById(R.id.add).performClick();
        // Continuing with every field left blank still opens the picker.
        alert().findViewById(R.id.lanjut).performClick();
        PembelianActivity picker = next(menu, PembelianActivity.class);
        RecyclerView grid = picker.findViewById(R.id.recyclerTransaksi);
        CounterFab cart = picker.findViewById(R.id.counter_fab);
        cart.performClick();
        assertEquals("Tidak ada barang yang dipilih", ShadowToast.getTextOfLatestToast());

        filter(picker, "Keripik", "Pilih Gudang");
        waitFor(() -> rows(grid).size() == 2);
        // With no warehouse chosen, the item shows stock 160. Choosing one warehouse leaves one
        // item with stock 40. Two taps raise the counter to 2 and drop the shown stock to 38.
        assertEquals("160", text(row(grid, "Keripik Singkong Balado 100 g"), R.id.stoktrans));
        assertEquals("8500", text(row(grid, "Keripik Singkong Balado 100 g"), R.id.hargatrans));
        filter(picker, "Keripik", "Gudang Cimahi");
        waitFor(() -> rows(grid).size() == 1);
        View balado = row(grid, "Keripik Singkong Balado 100 g");
        assertEquals("40", text(balado, R.id.stoktrans));
        balado.performClick();
        row(grid, "Keripik Singkong Balado 100 g").performClick();
        assertEquals(2, cart.getCount());
        assertEquals("38", text(row(grid, "Keripik Singkong Balado 100 g"), R.id.stoktrans));
        filter(picker, "Minuman", "Pilih Gudang");
        // A group with no items empties the grid, but the cart keeps its line.
        waitFor(() -> rows(grid).isEmpty());

        cart.performClick();
        ListTransaksiPenjualanActivity list = next(picker, ListTransaksiPenjualanActivity.class);
        // The cart is handed over as a parcelable list under "list", holding one line with id
        // BRG001 and quantity "2" as a string.
        ArrayList<TransaksiModel> items = list.getIntent().getParcelableArrayListExtra("list");
        assertEquals(1, items.size());
        assertEquals("BRG001", items.get(0).getId());
        assertEquals("2", items.get(0).getJumlah());
    }

    @Test
    public void aNewInvoiceShowsItsSupplierNumbersAndDateAndAddsLines() {
        MenuActivity menu = signIn("pemilik", "pemilik123");
        View screen = openDrawerItem(menu, R.id.invoicePembelian).requireView();
        RecyclerView list = screen.findViewById(R.id.recycler);
        View row = rows(list).get(0);
        assertEquals("PT Sumber Makmur", text(row, R.id.pemasok));
        assertEquals("1221", text(row, R.id.noFaktur));
        assertEquals("2112", text(row, R.id.noPermintaan));

        screen.findViewById(R.id.add).performClick();
        AlertDialog form = alert();
        Spinner pemasok = form.findViewById(R.id.pemasok);
        // This dialog's supplier spinner has three entries, unlike the order dialog's four.
        waitFor(() -> pemasok.getCount() == 3);
        select(pemasok, "PT Manis Jaya");
        ((EditText) form.findViewById(R.id.noFaktur)).setText("FB-0101");
        ((EditText) form.findViewById(R.id.noPermintaan)).setText("PO-0007");
        ((EditText) form.findViewById(R.id.tanggal)).setText("04-06-2024");
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the start of the invoice screen happen before next looks for it. A new
        // invoice shows its header values and the empty-state view.
        shadowOf(Looper.getMainLooper()).idle();
        InvoicePembelianActivity invoice = next(menu, InvoicePembelianActivity.class);
        assertEquals("PT Manis Jaya", text(invoice.findViewById(R.id.pemasok)));
        assertEquals("FB-0101", text(invoice.findViewById(R.id.noFaktur)));
        assertEquals("PO-0007", text(invoice.findViewById(R.id.noPermintaan)));
        assertEquals("04-06-2024", text(invoice.findViewById(R.id.tanggal)));
        assertEquals(View.VISIBLE, invoice.findViewById(R.id.data).getVisibility());

        // A quantity of 0 is refused with a toast. "15,000" is accepted as 15000, so 2 units give
        // "Rp. 30000", the shown quantity total is 2, and the empty-state view hides.
        line(invoice, "Gula Aren", "0", "5000");
        assertEquals("Harga dan jumlah harap diisi", ShadowToast.getTextOfLatestToast());
        line(invoice, "Gula Aren", "2", "15,000");
        assertEquals(1, rows(invoice.findViewById(R.id.recycler)).size());
        assertEquals("2", text(invoice.findViewById(R.id.totalBarang)));
        assertEquals("Rp. 30000", text(invoice.findViewById(R.id.totalPembayaran)));
        assertEquals(View.GONE, invoice.findViewById(R.id.data).getVisibility());
    }

    @Test
    public void theDrawerOpensPayablesAndPurchaseReturns() {
        MenuActivity menu = signIn("pemilik", "pemilik123");
        Toolbar toolbar = menu.findViewById(R.id.toolbar_menu);
        Fragment utang = openDrawerItem(menu, R.id.utangUsaha);
        assertTrue(utang instanceof UtangUsahaFragment);
        // The payables fragment is selected and titles the toolbar but has no view, whereas the
        // returns fragment has a visible view.
        assertNull(utang.getView());
        assertEquals("Hutang Usaha", toolbar.getTitle().toString());
        Fragment retur = openDrawerItem(menu, R.id.returnPembelian);
        assertTrue(retur instanceof ReturPembelianFragment);
        assertEquals("Retur Pembelian", toolbar.getTitle().toString());
        assertEquals(View.VISIBLE, retur.requireView().getVisibility());
    }

    /** Pulls the list down: the swipe's own listener runs. */
    private static void refresh(View screen) throws Exception {
        // Setting the refreshing state in code does not notify the listener, so the private
        // mListener field is read and onRefresh is called directly. Renaming that field in the
        // library would make this throw NoSuchFieldException.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.findViewById(R.id.swipe))).onRefresh();
    }

    /** The purchase grid's filter dialog: a group and a warehouse by their names, then "Filter". */
    private static void filter(PembelianActivity picker, String kelompok, String gudang) {
        picker.findViewById(R.id.filter).performClick();
        AlertDialog form = alert();
        Spinner spKelompok = form.findViewById(R.id.kelompokBarang);
        Spinner spGudang = form.findViewById(R.id.gudang);
        // Both spinners must finish loading, six groups and five warehouses, before entries can be
        // selected by name.
        waitFor(() -> spKelompok.getCount() == 6 && spGudang.getCount() == 5);
        select(spKelompok, kelompok);
        select(spGudang, gudang);
        // The positive button applies the filter, and idling runs the posted reload.
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void line(InvoicePembelianActivity invoice, String nama, String jumlah, String harga) {
        invoice.findViewById(R.id.add).performClick();
        AlertDialog form = alert();
        ((EditText) form.findViewById(R.id.namaBarang)).setText(nama);
        ((EditText) form.findViewById(R.id.jumlah)).setText(jumlah);
        ((EditText) form.findViewById(R.id.harga)).setText(harga);
        // The line form is submitted with its positive button even when its values are invalid, so
        // the refusal toast can be checked.
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View field, int action) {
        // Both event times are 0 and the touch lands at 10,10 inside the field.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

    private static void tanggal(MenuActivity menu, int year, int month, int day) {
        ((Toolbar) menu.findViewById(R.id.toolbar_menu)).getMenu().performIdentifierAction(R.id.tanggal, 0);
        date(year, month, day);
    }

    /** The grid cell showing the item's name. */
    private static View row(RecyclerView grid, String nama) {
        // Cells are scanned in order and the first name match wins; the AssertionError names the
        // missing item.
        for (View row : rows(grid)) if (nama.equals(text(row, R.id.namatrans))) return row;
        throw new AssertionError("no row " + nama);
    }

}

/*
 * Drives the owner's cash-in, cash-out and journal screens and checks each step against both the
 * list rows and the backend's stored rows. Each cash form is filled by isi and closed by simpan.
 * The form's result then goes back to the list with returnResult, and only after that does the
 * list show the change. A cash entry is looked up in kas by referensi and in jurnal by
 * no_referensi, so an entry and its journal line share one reference string.
 */
package com.nordenor.cemilan.keuangan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.JsonObject;
import com.nordenor.cemilan.MenuActivity;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.pencatatanBank.beban.JurnalActivity;
import com.nordenor.cemilan.activity.pencatatanBank.beban.KasKeluarActivity;
import com.nordenor.cemilan.activity.pencatatanBank.beban.KasMasukActivity;
import com.nordenor.cemilan.activity.pencatatanBank.beban.TambahKasKeluarActivity;
import com.nordenor.cemilan.activity.pencatatanBank.beban.TambahKasMasukActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class KasTest extends KeuanganTest {
    /** Fills the cash form: the next reference from the icon, a date, the text, the amount and both pickers. */
    private static void isi(Activity form, String referensi, String keterangan, String nominal, String akun) {
        // Tapping the reference field is what asks for the next number. The expected value is
        // waited for rather than read, and a wrong series or count keeps the wait from ever
        // passing.
        tap(form.findViewById(R.id.id_referensi));
        waitFor(() -> text(form, R.id.id_referensi).equals(referensi));
        // Month 2 here ends up as February in the stored date (2025-02-03).
        // DatePickerDialog.updateDate, by contrast, counts months from zero.
        pickDate(form.findViewById(R.id.tanggal), 2025, 2, 3);
        ((EditText) form.findViewById(R.id.keterangan)).setText(keterangan);
        ((EditText) form.findViewById(R.id.nominal)).setText(nominal);
        pick(form.findViewById(R.id.akun), akun);
        // Picking the Keuangan department is what later shows up as DP004 in the journal row.
        pick(form.findViewById(R.id.departemen), "Keuangan");
    }

    private static void simpan(Activity form) {
        form.findViewById(R.id.simpan).performClick();
        // The checks after a save read the latest toast and the store, so they must wait until the
        // form has begun finishing.
        waitFor(form::isFinishing);
    }

    @Test
    public void cashInIsListedAddedEditedAndDeleted() {
        MenuActivity menu = open(R.id.pencatatanBeban, R.id.kasMasuk);
        KasMasukActivity list = next(menu, KasMasukActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerKasMasuk);
        // Two seeded cash-in rows are expected, so the new entry must be numbered KM-00003.
        waitFor(() -> texts(rows, R.id.idReferensi).equals(List.of("KM-00001", "KM-00002")));

        list.findViewById(R.id.fab_kas_masuk).performClick();
        TambahKasMasukActivity form = next(list, TambahKasMasukActivity.class);
        // The amount is typed with dot thousand separators, yet the store later holds 1250000, so
        // the dots are gone by the time it is sent.
        isi(form, "KM-00003", "Setoran penjualan kanvas", "1.250.000", "4-1000 Penjualan");
        simpan(form);
        assertEquals("Data kas berhasil disimpan", ShadowToast.getTextOfLatestToast());
        JsonObject kas = server.store.find("kas", "referensi", "KM-00003");
        assertEquals("masuk", kas.get("tipe").getAsString());
        assertEquals("1250000", kas.get("nominal").getAsString());
        assertTrue(kas.get("tanggal").getAsString().startsWith("2025-02-03 "));
        // A cash-in posts as a credit to the picked account, and the journal keeps only its code
        // 4-1000.
        JsonObject jurnal = server.store.find("jurnal", "no_referensi", "KM-00003");
        assertEquals("kredit", jurnal.get("tipe").getAsString());
        assertEquals("4-1000", jurnal.get("kode_akun").getAsString());
        assertEquals("DP004", jurnal.get("kode_departemen").getAsString());
        returnResult(list, form);
        // The new reference is waited for rather than asserted at once, because the rows change
        // only after the result reaches the list.
        waitFor(() -> texts(rows, R.id.idReferensi).contains("KM-00003"));

        click(row(rows, R.id.idReferensi, "KM-00003"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_edit).performClick();
        TambahKasMasukActivity edit = next(list, TambahKasMasukActivity.class);
        // The edit form shows only the account name, without the 4-1000 code in front.
        assertEquals("Penjualan", text(edit, R.id.akun));
        ((EditText) edit.findViewById(R.id.nominal)).setText("1300000");
        pickDate(edit.findViewById(R.id.tanggal), 2025, 2, 4);
        simpan(edit);
        assertEquals("1300000", server.store.find("kas", "referensi", "KM-00003").get("nominal").getAsString());
        // The stored date carries a time part after the day, so only its shape is matched.
        assertTrue(server.store.find("kas", "referensi", "KM-00003").get("tanggal").getAsString().matches("2025-02-04 \\d\\d:\\d\\d:\\d\\d"));
        // Changing the amount of the cash entry also rewrites the amount on its journal line.
        assertEquals("1300000", server.store.find("jurnal", "no_referensi", "KM-00003").get("nominal").getAsString());
        returnResult(list, edit);
        waitFor(() -> texts(rows, R.id.nominal).contains("1300000"));

        click(row(rows, R.id.idReferensi, "KM-00003"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_hapus).performClick();
        confirm();
        // Deleting brings the list back to the two seeded rows, and both the kas row and its
        // journal line are gone.
        waitFor(() -> texts(rows, R.id.idReferensi).equals(List.of("KM-00001", "KM-00002")));
        assertNull(server.store.find("kas", "referensi", "KM-00003"));
        assertNull(server.store.find("jurnal", "no_referensi", "KM-00003"));
    }

    @Test
    public void cashOutTakesItsOwnReferenceSeries() {
        MenuActivity menu = open(R.id.pencatatanBeban, R.id.kasKeluar);
        KasKeluarActivity list = next(menu, KasKeluarActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerKasKeluar);
        // Cash-out numbering keeps its own KK series, so its third entry is KK-00003 regardless of
        // the cash-in rows.
        waitFor(() -> texts(rows, R.id.idReferensi).equals(List.of("KK-00001", "KK-00002")));

        list.findViewById(R.id.fab_kas_keluar).performClick();
        TambahKasKeluarActivity form = next(list, TambahKasKeluarActivity.class);
        isi(form, "KK-00003", "Beli plastik kemasan", "300000", "5-1000 Harga Pokok Penjualan");
        simpan(form);
        assertEquals("keluar", server.store.find("kas", "referensi", "KK-00003").get("tipe").getAsString());
        // A cash-out posts as a debit, the mirror of the cash-in credit above.
        assertEquals("debit", server.store.find("jurnal", "no_referensi", "KK-00003").get("tipe").getAsString());
        returnResult(list, form);
        waitFor(() -> texts(rows, R.id.idReferensi).contains("KK-00003"));

        click(row(rows, R.id.idReferensi, "KK-00003"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_edit).performClick();
        TambahKasKeluarActivity edit = next(list, TambahKasKeluarActivity.class);
        ((EditText) edit.findViewById(R.id.keterangan)).setText("Beli plastik kemasan 500 lembar");
        simpan(edit);
        // The new description reaches the journal line as well as the cash row.
        assertEquals("Beli plastik kemasan 500 lembar", server.store.find("jurnal", "no_referensi", "KK-00003").get("keterangan").getAsString());
        returnResult(list, edit);

        // Waiting for the edited text first makes sure the row tapped next belongs to the reloaded
        // list.
        waitFor(() -> texts(rows, R.id.keterangan).contains("Beli plastik kemasan 500 lembar"));
        click(row(rows, R.id.idReferensi, "KK-00003"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_hapus).performClick();
        confirm();
        waitFor(() -> !texts(rows, R.id.idReferensi).contains("KK-00003"));
        assertNull(server.store.find("kas", "referensi", "KK-00003"));
    }

    @Test
    public void theJournalListsTheCashEntriesAndSearches() {
        MenuActivity menu = open(R.id.pencatatanBeban, R.id.jurnal);
        JurnalActivity jurnal = next(menu, JurnalActivity.class);
        RecyclerView rows = jurnal.findViewById(R.id.recycler);
        // The journal shows the four seeded cash entries, cash-in and cash-out interleaved in the
        // order asserted next.
        waitFor(() -> texts(rows, R.id.noReferensi).size() == 4);
        assertEquals(List.of("KM-00001", "KK-00001", "KM-00002", "KK-00002"), texts(rows, R.id.noReferensi));
        assertEquals("Penjualan Kanvas", texts(rows, R.id.departemen).get(0));
        // Row 0 is a cash-in and row 1 a cash-out, so their amount fields must show the two
        // different colours.
        EditText masuk = rows.getChildAt(0).findViewById(R.id.debitKredit);
        EditText keluar = rows.getChildAt(1).findViewById(R.id.debitKredit);
        assertEquals("2750000", masuk.getText().toString());
        assertEquals(ContextCompat.getColor(jurnal, R.color.green), masuk.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(jurnal, R.color.danger), keluar.getCurrentTextColor());

        MaterialToolbar toolbar = jurnal.findViewById(R.id.toolbar_kas_keluar);
        ((SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery("singkong", false);
        waitFor(() -> texts(rows, R.id.noReferensi).equals(List.of("KK-00001")));
    }
}

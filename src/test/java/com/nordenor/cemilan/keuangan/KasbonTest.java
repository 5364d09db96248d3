/*
 * Walks one cash advance through add, edit and delete as the owner, checking the list and the
 * kasbon table after each step. An amount typed with a currency prefix and dots is stored as plain
 * digits. A date shown as day-month-year is stored as year-month-day.
 */
package com.nordenor.cemilan.keuangan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.pencatatanBank.gaji.ListKasbonActivity;
import com.nordenor.cemilan.activity.pencatatanBank.gaji.ProsesKasbonActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class KasbonTest extends KeuanganTest {
    @Test
    public void cashAdvancesAreListedAddedEditedAndDeleted() {
        ListKasbonActivity list = next(open(R.id.pencatatanGaji, R.id.kasbon), ListKasbonActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerListKasbon);
        // Three seeded advances are listed first, so the one added next gets the code KSB004.
        waitFor(() -> texts(rows, R.id.namaPegawai).equals(List.of("Joko Widodo", "Budi Santoso", "Siti Rahmawati")));
        // The list shows dates in day-month-year order.
        assertEquals("12-01-2025", texts(rows, R.id.tanggal).get(1));

        list.findViewById(R.id.tambahListKasbon).performClick();
        ProsesKasbonActivity form = next(list, ProsesKasbonActivity.class);
        pick(form.findViewById(R.id.pegawai), "Joko Widodo");
        pickDate(form.findViewById(R.id.tanggal), 2025, 2, 20);
        ((EditText) form.findViewById(R.id.nominal)).setText("Rp 150.000");
        ((EditText) form.findViewById(R.id.keterangan)).setText("Servis rem motor");
        form.findViewById(R.id.simpan).performClick();
        waitFor(form::isFinishing);
        assertEquals("Kasbon berhasil disimpan", ShadowToast.getTextOfLatestToast());
        // Picking Joko Widodo stores the employee code PEG002. The picked date is kept as
        // 2025-02-20, and the typed Rp 150.000 becomes 150000.
        JsonObject kasbon = server.store.find("kasbon", "kode_kasbon", "KSB004");
        assertEquals("PEG002", kasbon.get("kode_pegawai").getAsString());
        assertEquals("2025-02-20", kasbon.get("tanggal").getAsString());
        assertEquals("150000", kasbon.get("nominal").getAsString());
        returnResult(list, form);
        waitFor(() -> texts(rows, R.id.keterangan).contains("Servis rem motor"));

        click(row(rows, R.id.keterangan, "Servis rem motor"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_edit).performClick();
        ProsesKasbonActivity edit = next(list, ProsesKasbonActivity.class);
        // The stored date comes back into the edit form as 20-02-2025.
        assertEquals("20-02-2025", text(edit, R.id.tanggal));
        ((EditText) edit.findViewById(R.id.nominal)).setText("175000");
        edit.findViewById(R.id.simpan).performClick();
        waitFor(edit::isFinishing);
        kasbon = server.store.find("kasbon", "kode_kasbon", "KSB004");
        assertEquals("175000", kasbon.get("nominal").getAsString());
        // Changing only the amount leaves the stored date as it was.
        assertEquals("2025-02-20", kasbon.get("tanggal").getAsString());
        returnResult(list, edit);
        waitFor(() -> texts(rows, R.id.nominal).contains("175000"));

        click(row(rows, R.id.keterangan, "Servis rem motor"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_hapus).performClick();
        confirm();
        // Three rows again means the delete has gone through and the list reloaded.
        waitFor(() -> texts(rows, R.id.keterangan).size() == 3);
        assertNull(server.store.find("kasbon", "kode_kasbon", "KSB004"));
    }
}

/*
 * Shows a list of SpinnerApiModel rows inside a dialog and turns a tap on a row into a value in a
 * form field. The namaData string given to the constructor decides which bind method
 * onBindViewHolder runs for every row. That choice also fixes which EditText receives the pick,
 * which DataSingletonBarang field (if any) records it, and whether the hosting activity or
 * fragment is called back. A tap stores the row id as the EditText's tag and the row label as its
 * text, then dismisses the dialog. Before any tap the caller must pass in the Dialog through
 * setDialog and the target EditText through its setter. Account, warehouse and department kinds
 * also indent each row by its parent depth, and the account and employee kinds grey out disabled
 * rows.
 */
package com.nordenor.cemilan.helper.spinnerApi;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.pegawai.DetailCatatanKinerjaActivity;
import com.nordenor.cemilan.activity.penjualan.PembayaranInvoiceActivity;
import com.nordenor.cemilan.activity.penjualan.PembayaranPenjualanActivity;
import com.nordenor.cemilan.activity.persediaan.selected.DataSingletonBarang;
import com.nordenor.cemilan.activity.persediaan.selected.InfoBarangFragment;
import com.nordenor.cemilan.fragment.penjualan.InvoicePenjualanFragment;

import java.util.ArrayList;

public class SpinnerApiAdapter extends RecyclerView.Adapter<SpinnerApiAdapter.ViewHolder> {

    /**
     * Rows currently shown, read by getItemCount and every bind method. filteredList swaps in
     * another list; the adapter keeps the list it is given rather than copying it, and it must not
     * be null because getItemCount calls size on it.
     */
    ArrayList<SpinnerApiModel> arrayList;
    Context context;
    /**
     * Selects the bind method in onBindViewHolder. It is set only in the constructor, so all rows
     * of one adapter are bound the same way. A null value would make the string switch throw.
     */
    String namaData;
    /**
     * Every click handler calls dismiss on this, so setDialog must be called before the list can
     * be tapped.
     */
    Dialog dialog;
    /**
     * Only satuanDasar and setNoPesanan use this. satuanDasar casts it to InfoBarangFragment
     * unconditionally, so that kind needs that fragment. setNoPesanan checks the type first, so a
     * null or different fragment there just skips the callback.
     */
    Fragment fragment;
    /**
     * Starts empty so getNo_referensi never returns null before any noPesanan row is tapped.
     */
    String no_referensi = "";
    /**
     * Shared singleton whose fields the item-related kinds overwrite with the id of the tapped
     * row. A pick made here stays visible through getInstance after this adapter and its dialog
     * are gone.
     */
    DataSingletonBarang dataSingletonBarang = DataSingletonBarang.getInstance();
    /**
     * Target fields, one per kind, each written only by the click handler of its own kind. They
     * stay null until the matching setter runs, so the caller must set the field for the kind it
     * opened before the user taps a row.
     */
    EditText pelangganText;
    EditText kodeAkunText;
    EditText kelompokBarangText;
    EditText satuanDasarText;
    EditText satuanLaporanText;
    EditText gudangText;
    EditText departementText;
    EditText kelompok1Text;
    EditText kelompok2Text;
    EditText kelompok3Text;
    EditText kelompok4Text;
    EditText hargaPokokText;
    EditText persediaanText;
    EditText penjualanText;
    EditText pemasokText;
    EditText pajakJualText;
    EditText pajakBeliText;
    EditText bonusBarangText;
    EditText golonganPelangganText;
    EditText aturanPembayaranText;
    EditText noFakturText;
    EditText kelompokWilayahText;
    EditText golonganPegawaiText;
    EditText hakAksesText;
    EditText jamKerjaText;
    EditText sasaranKegiatanText;
    EditText indikatorKerjaText;
    EditText setNoPesananText;
    EditText setOutletText;
    EditText setPegawaiText;
    EditText setSatuanText;
    EditText tujuanText;
    EditText tokoText;
    /**
     * Id of the last kodeAkun row tapped. It stays null until then, unlike no_referensi, which
     * starts empty.
     */
    String idAkun;

    /**
     * The context supplies the colour resources for disabled and enabled rows. It is also checked
     * with instanceof to pick the activity callback for the payment-rule and performance kinds.
     */
    public SpinnerApiAdapter(Context context, Fragment fragment, ArrayList<SpinnerApiModel> arrayList, String namaData){
        this.context = context;
        this.fragment = fragment;
        this.arrayList = arrayList;
        this.namaData = namaData;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates item_spinner_api with attachToRoot false, since RecyclerView attaches the row
        // view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spinner_api, parent, false));
    }

    /**
     * Replaces the shown rows and rebinds everything with notifyDataSetChanged. Positions from the
     * old list are not valid afterwards; each bind reads arrayList fresh, so new rows pick up the
     * new list.
     */
    public void filteredList(ArrayList<SpinnerApiModel> filterList) {
        arrayList = filterList;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // String switch on namaData. A value that matches no case leaves the row unbound: no text,
        // no listener. On a recycled holder it keeps whatever the previous bind left.
        switch (namaData) {
            case "aturanPembayaran":
                setAturanPembayaran(holder, position);
                break;
            case "SatuanLaporan":
                satuanLaporan(holder, position);
                break;
            case "sasaranKegiatan":
                setSasaranKegiatan(holder, position);
                break;
            case "hargaPokok":
                kodeAkunHargaPokok(holder, position);
                break;
            case "gudang":
                setGudang(holder, position);
                break;
            case "outlet":
                setOutlet(holder, position);
                break;
            case "satuan":
                setSatuan(holder, position);
                break;
            case "tujuan":
                setTujuan(holder, position);
                break;
            case "jamKerja":
                setJamKerja(holder, position);
                break;
            case "pajakBeli":
                setPajakBeli(holder, position);
                break;
            case "pajakJual":
                setPajakJual(holder, position);
                break;
            case "kelompokBarang":
                kelompokBarang(holder, position);
                break;
            case "pelanggan":
                setPelanggan(holder, position);
                break;
            case "pegawai":
                setPegawai(holder, position);
                break;
            case "pemasok":
                setPemasok(holder, position);
                break;
            case "satuanDasar":
                satuanDasar(holder, position);
                break;
            case "hakAkses":
                setHakAkses(holder, position);
                break;
            case "noPesanan":
                setNoPesanan(holder, position);
                break;
            case "toko":
                setToko(holder, position);
                break;
            case "kelompok1":
                setKelompok1(holder, position);
                break;
            case "kelompok2":
                setKelompok2(holder, position);
                break;
            case "kelompok3":
                setKelompok3(holder, position);
                break;
            case "kelompok4":
                setKelompok4(holder, position);
                break;
            case "kodeAkun":
                kodeAkun(holder, position);
                break;
            case "noFaktur":
                setNoFaktur(holder, position);
                break;
            case "persediaan":
                kodeAkunPersediaan(holder, position);
                break;
            case "departement":
                setDepartement(holder, position);
                break;
            case "indikatorKerja":
                setIndikatorKerja(holder, position);
                break;
            case "kelompokWilayah":
                setKelompokWilayah(holder, position);
                break;
            case "penjualan":
                kodeAkunPenjualan(holder, position);
                break;
            case "bonusBarang":
                setBonusBarang(holder, position);
                break;

            case "golonganPegawai":
                setGolonganPegawai(holder, position);
                break;
            case "golonganPelanggan":
                setGolonganPelanggan(holder, position);
                break;
        }
    }
    /**
     * Binds one account row. It greys out and disables rows flagged disabled, and indents by
     * parent depth. On tap it records the id three ways: as the field tag, as the field text
     * label, and in idAkun for getIdAkun.
     */
    public void kodeAkun(ViewHolder holder, int position) {
        final SpinnerApiModel model = arrayList.get(position);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Integer margin = 0;
        // Both branches set enabled state and colour because holders are recycled. Without the
        // else branch, a row reused after showing a disabled account would stay grey and
        // untappable. A disabled view does not respond to taps, so the listener set below does not
        // fire for it. getDisabled must not return null here, or equals throws.
        if(model.getDisabled().equals("true")) {
            holder.itemView.setEnabled(false);
            holder.tvText.setTextColor(context.getResources().getColor(R.color.colorGrey500));
        } else {
            holder.itemView.setEnabled(true);
            holder.tvText.setTextColor(context.getResources().getColor(R.color.black));
        }
        // The indent grows by 60 per parent level: jumlah_parent "0" gives 0, "2" gives 120. A
        // value that is not a plain integer makes parseInt throw NumberFormatException, and a
        // negative value leaves the margin at 0. The setText inside the loop has no effect on the
        // result because the same text is set again after the loop.
        for(int j=0; j < Integer.parseInt(model.getJumlah_parent()) ; j++){
            holder.tvText.setText(model.getText());
            margin = margin+60;
        }
        // The argument order is left, top, right, bottom, so the computed amount becomes the right
        // margin of tvMargin, in pixels. Fresh LayoutParams are built on each bind, so a recycled
        // row never keeps an older indent.
        params.setMargins(0,0,margin,0);
        holder.tvMargin.setLayoutParams(params);
        holder.tvText.setText(model.getText());
        // The lambda captures this row's model. Each bind replaces the listener, so after
        // recycling a tap always reports the row currently shown.
        holder.itemView.setOnClickListener(view -> {
            kodeAkunText.setTag(model.getId());
            kodeAkunText.setText(model.getText());
            idAkun = model.getId();
            dialog.dismiss();
        });
    }
    /**
     * Customer pick: only the field is updated; nothing goes to the singleton or the host.
     */
    public void setPelanggan(ViewHolder holder, int position) {
        final SpinnerApiModel model = arrayList.get(position);
        holder.tvText.setText(model.getText());
        holder.itemView.setOnClickListener(view -> {
            pelangganText.setTag(model.getId());
            pelangganText.setText(model.getText());
            dialog.dismiss();
        });
    }
    /**
     * Outlet pick: fills setOutletText only.
     */
    public void setOutlet(ViewHolder holder, int position) {
        final SpinnerApiModel model = arrayList.get(position);
        holder.tvText.setText(model.getText());
        holder.itemView.setOnClickListener(view -> {
            setOutletText.setTag(model.getId());
            setOutletText.setText(model.getText());
            dialog.dismiss();
        });
    }
    /**
     * Item-group pick: besides the field, it stores the id in the singleton's kelompokBarang.
     */
    public void kelompokBarang(ViewHolder holder, int position) {
        final SpinnerApiModel model = arrayList.get(position);
        holder.tvText.setText(model.getText());
        holder.itemView.setOnClickListener(view -> {
            kelompokBarangText.setTag(model.getId());
            kelompokBarangText.setText(model.getText());
            dataSingletonBarang.kelompokBarang = model.getId();
            dialog.dismiss();
        });
    }
    /**
     * Base-unit pick: it stores the id in the singleton and then calls getSatuanLaporanKonversi on
     * the fragment, which is cast without a check. The id is written first, so the fragment call
     * runs after the new value is stored.
     */
    public void satuanDasar(ViewHolder holder, int position) {
        final SpinnerApiModel model = arrayList.get(position);
        holder.tvText.setText(model.getText());
        holder.itemView.setOnClickListener(view -> {
            satuanDasarText.setTag(model.getId());
            satuanDasarText.setText(model.getText());
            dataSingletonBarang.satuanDasar = model.getId();
            ((InfoBarangFragment) fragment).getSatuanLaporanKonversi();
            dialog.dismiss();
        });
    }
    /**
     * Reporting-unit pick: it fills satuanLaporanText and the singleton's satuanLaporan. It does
     * not call back the fragment.
     */
    public void satuanLaporan(ViewHolder holder, int position) {
        final SpinnerApiModel model = arrayList.get(position);
        holder.tvText.setText(model.getText());
        holder.itemView.setOnClickListener(view -> {
            satuanLaporanText.setTag(model.getId());
            satuanLaporanText.setText(model.getText());
            dataSingletonBarang.satuanLaporan = model.getId();
            dialog.dismiss();
        });
    }
    /**
     * Warehouse pick: rows are indented by jumlah_parent exactly as in kodeAkun, 60 per level, but
     * there is no disabled handling. The chosen id goes to the singleton's gudang.
     */
    public void setGudang(ViewHolder holder, int position) {
        final SpinnerApiModel model = arrayList.get(position);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Integer margin = 0;
        for(int j=0; j < Integer.parseInt(model.getJumlah_parent()) ; j++){
            holder.tvText.setText(model.getText());
            margin = margin+60;
        }
        params.setMargins(0,0,margin,0);
        holder.tvMargin.setLayoutParams(params);
        holder.tvText.setText(model.getText());
        holder.itemView.setOnClickListener(view -> {
            gudangText.setTag(model.getId());
            gudangText.setText(model.getText());
            dataSingletonBarang.gudang = model.getId();
            dialog.dismiss();
        });
    }
    /**
     * Department pick, indented like setGudang. Note that the singleton field receiving the id is
     * named departemen, not departement.
     */
    public void setDepartement(ViewHolder holder, int position) {
        final SpinnerApiModel model = arrayList.get(position);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Integer margin = 0;
        for(int j=0; j < Integer.parseInt(model.getJumlah_parent()) ; j++){
            holder.tvText.setText(model.getText());
            margin = margin+60;
        }
        params.setMargins(0,0,margin,0);
        holder.tvMargin.setLayoutParams(params);
        holder.tvText.setText(model.getText());
        holder.itemView.setOnClickListener(view -> {
            departementText.setTag(model.getId());
            departementText.setText(model.getText());
            dataSingletonBarang.departemen = model.getId();
            dialog.dismiss();
        });
    }

    /**
     * The four kelompok kinds differ only in their target: kelompokN fills kelompokNText and the
     * singleton field kelompokN.
     */
    public void setKelompok1(ViewHolder holder, int position) {
        final SpinnerApiModel model = arrayList.get(position);
        holder.tvText.setText(model.getText());
        holder.itemView.setOnClickListener(view -> {
            kelompok1Text.setTag(model.getId());
            kelompok1Text.setText(model.getText());
            dataSingletonBarang.kelompok1 = model.getId();
            dialog.dismiss();
        });
    }
    /**
     * Same as setKelompok1, writing kelompok2Text and the singleton's kelompok2.
     */
    public void setKelompok2(ViewHolder holder, int position) {
        final SpinnerApiModel model = arrayList.get(position);
        holder.tvText.setText(model.getText());
        holder.itemView.setOnClickListener(view -> {
            kelompok2Text.setTag(model.getId());
            kelompok2Text.setText(model.getText());
            dataSingletonBarang.kelompok2 = model.getId();
            dialog.dismiss();
        });
    }

    /**
     * Same as setKelompok1, writing kelompok3Text and the singleton's kelompok3.
     */
    public void setKelompok3(ViewHolder holder, int position) {
        final SpinnerApiModel model = arrayList.get(position);
        holder.tvText.setText(model.getText());
        holder.itemView.setOnClickListener(view -> {
            kelompok3Text.setTag(model.getId());
            kelompok3Text.setText(model.getText());
            dataSingletonBarang.kelompok3 = model.getId();
            dialog.dismiss();
        });
    }

    /**
     * Same as setKelompok1, writing kelompok4Text and the singleton's kelompok4.
     */
    public void setKelompok4(ViewHolder holder, int position) {
        final SpinnerApiModel model = arrayList.get(position);
        holder.tvText.setText(model.getText());
        holder.itemView.setOnClickListener(view -> {
            kelompok4Text.setTag(model.getId());
            kelompok4Text.setText(model.getText());
            dataSingletonBarang.kelompok4 = model.getId();
            dialog.dismiss();
        });
    }
    /**
     * Account row for hargaPokok. It follows kodeAkun's disable and indent logic, but sends the id
     * to hargaPokokText and the singleton instead of idAkun.
     */
    public void kodeAkunHargaPokok(ViewHolder holder, int position) {
        final SpinnerApiModel model = arrayList.get(position);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Integer margin = 0;
        // Resetting both enabled state and colour in both branches keeps recycled holders from
        // carrying over a disabled look.
        if(model.getDisabled().equals("true")) {
            holder.itemView.setEnabled(false);
            holder.tvText.setTextColor(context.getResources().getColor(R.color.colorGrey500));
        } else {
            holder.itemView.setEnabled(true);
            holder.tvText.setTextColor(context.getResources().getColor(R.color.black));
        }
        // Same indent rule as kodeAkun: 60 per parent level, e.g. "1" gives a right margin of 60.
        for(int j=0; j < Integer.parseInt(model.getJumlah_parent()) ; j++){
            holder.tvText.setText(model.getText());
            margin = margin+60;
        }
        params.setMargins(0,0,margin,0);
        holder.tvMargin.setLayoutParams(params);
        holder.tvText.setText(model.getText());
        holder.itemView.setOnClickListener(view -> {
            hargaPokokText.setTag(model.getId());
            hargaPokokText.setText(model.getText());
            dataSingletonBarang.hargaPokok = model.getId();
            dialog.dismiss();
        });
    }
    /**
     * Account row for persediaan. Disable and indent work as in kodeAkun; a tap fills
     * persediaanText and the singleton's persediaan.
     */
    public void kodeAkunPersediaan(ViewHolder holder, int position) {
        final SpinnerApiModel model = arrayList.get(position);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Integer margin = 0;
        if(model.getDisabled().equals("true")) {
            holder.itemView.setEnabled(false);
            holder.tvText.setTextColor(context.getResources().getColor(R.color.colorGrey500));
        } else {
            holder.itemView.setEnabled(true);
            holder.tvText.setTextColor(context.getResources().getColor(R.color.black));
        }
        // A jumlah_parent of "3" gives 180 here; a non-numeric value throws before the listener is
        // set.
        for(int j=0; j < Integer.parseInt(model.getJumlah_parent()) ; j++){
            holder.tvText.setText(model.getText());
            margin = margin+60;
        }
        params.setMargins(0,0,margin,0);
        holder.tvMargin.setLayoutParams(params);
        holder.tvText.setText(model.getText());
        holder.itemView.setOnClickListener(view -> {
            persediaanText.setTag(model.getId());
            persediaanText.setText(model.getText());
            dataSingletonBarang.persediaan = model.getId();
            dialog.dismiss();
        });
    }
    /**
     * Account row for penjualan. Disable and indent work as in kodeAkun; a tap fills penjualanText
     * and the singleton's penjualan.
     */
    public void kodeAkunPenjualan(ViewHolder holder, int position) {
        final SpinnerApiModel model = arrayList.get(position);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Integer margin = 0;
        if(model.getDisabled().equals("true")) {
            holder.itemView.setEnabled(false);
            holder.tvText.setTextColor(context.getResources().getColor(R.color.colorGrey500));
        } else {
            holder.itemView.setEnabled(true);
            holder.tvText.setTextColor(context.getResources().getColor(R.color.black));
        }
        // Indent is 60 times jumlah_parent, applied below as the right margin of tvMargin.
        for(int j=0; j < Integer.parseInt(model.getJumlah_parent()) ; j++){
            holder.tvText.setText(model.getText());
            margin = margin+60;
        }
        params.setMargins(0,0,margin,0);
        holder.tvMargin.setLayoutParams(params);
        holder.tvText.setText(model.getText());
        holder.itemView.setOnClickListener(view -> {
            penjualanText.setTag(model.getId());
            penjualanText.setText(model.getText());
            dataSingletonBarang.penjualan = model.getId();
            dialog.dismiss();
        });
    }

    /**
     * Supplier pick: it fills pemasokText and the singleton's pemasok.
     */
    public void setPemasok(ViewHolder holder, int position) {
        final SpinnerApiModel model = arrayList.get(position);
        holder.tvText.setText(model.getText());
        holder.itemView.setOnClickListener(view -> {
            pemasokText.setTag(model.getId());
            pemasokText.setText(model.getText());
            dataSingletonBarang.pemasok = model.getId();
            dialog.dismiss();
        });
    }
    /**
     * Unit pick: only setSatuanText is filled. Unlike satuanDasar and satuanLaporan, the singleton
     * is not touched.
     */
    public void setSatuan(ViewHolder holder, int position) {
        final SpinnerApiModel model = arrayList.get(position);
        holder.tvText.setText(model.getText());
        holder.itemView.setOnClickListener(view -> {
            setSatuanText.setTag(model.getId());
            setSatuanText.setText(model.getText());
            dialog.dismiss();
        });
    }
    /**
     * Sales-tax pick: it fills pajakJualText and the singleton's pajakJual.
     */
    public void setPajakJual(ViewHolder holder, int position) {
        final SpinnerApiModel model = arrayList.get(position);
        holder.tvText.setText(model.getText());
        holder.itemView.setOnClickListener(view -> {
            pajakJualText.setTag(model.getId());
            pajakJualText.setText(model.getText());
            dataSingletonBarang.pajakJual = model.getId();
            dialog.dismiss();
        });
    }
    /**
     * Purchase-tax pick: it fills pajakBeliText and the singleton's pajakBeli.
     */
    public void setPajakBeli(ViewHolder holder, int position) {
        final SpinnerApiModel model = arrayList.get(position);
        holder.tvText.setText(model.getText());
        holder.itemView.setOnClickListener(view -> {
            pajakBeliText.setTag(model.getId());
            pajakBeliText.setText(model.getText());
            dataSingletonBarang.pajakBeli = model.getId();
            dialog.dismiss();
        });
    }
    /**
     * Bonus-item pick: the id goes to the singleton field bonusBarangSpinner.
     */
    public void setBonusBarang(ViewHolder holder, int position) {
        final SpinnerApiModel model = arrayList.get(position);
        holder.tvText.setText(model.getText());
        holder.itemView.setOnClickListener(view -> {
            bonusBarangText.setTag(model.getId());
            bonusBarangText.setText(model.getText());
            dataSingletonBarang.bonusBarangSpinner = model.getId();
            dialog.dismiss();
        });
    }
    /**
     * Customer-class pick: only the field is updated.
     */
    public void setGolonganPelanggan(ViewHolder holder, int position) {
        final SpinnerApiModel model = arrayList.get(position);
        holder.tvText.setText(model.getText());
        holder.itemView.setOnClickListener(view -> {
            golonganPelangganText.setTag(model.getId());
            golonganPelangganText.setText(model.getText());
            dialog.dismiss();
        });
    }
    /**
     * Payment-rule pick: after filling the field it passes the id to getAturanPembayaranWhere on
     * the host activity.
     */
    public void setAturanPembayaran(ViewHolder holder, int position) {
        final SpinnerApiModel model = arrayList.get(position);
        holder.tvText.setText(model.getText());
        holder.itemView.setOnClickListener(view -> {
            aturanPembayaranText.setTag(model.getId());
            aturanPembayaranText.setText(model.getText());
            // The two type checks are separate ifs, not else-if; at most one matches, since a
            // context has one class. With any other context, only the field changes.
            if (context instanceof PembayaranPenjualanActivity) {
                ((PembayaranPenjualanActivity) context).getAturanPembayaranWhere(model.getId());
            } if (context instanceof PembayaranInvoiceActivity) {
                ((PembayaranInvoiceActivity) context).getAturanPembayaranWhere(model.getId());
            }
            // Dismiss comes last, after the host call, so the dialog closes only once the host has
            // been given the new id.
            dialog.dismiss();
        });
    }

    /**
     * Region-group pick: only the field is updated.
     */
    public void setKelompokWilayah(ViewHolder holder, int position) {
        final SpinnerApiModel model = arrayList.get(position);
        holder.tvText.setText(model.getText());
        holder.itemView.setOnClickListener(view -> {
            kelompokWilayahText.setTag(model.getId());
            kelompokWilayahText.setText(model.getText());
            dialog.dismiss();
        });
    }
    /**
     * Employee-class pick: only the field is updated.
     */
    public void setGolonganPegawai(ViewHolder holder, int position) {
        final SpinnerApiModel model = arrayList.get(position);
        holder.tvText.setText(model.getText());
        holder.itemView.setOnClickListener(view -> {
            golonganPegawaiText.setTag(model.getId());
            golonganPegawaiText.setText(model.getText());
            dialog.dismiss();
        });
    }
    /**
     * Access-right pick: only the field is updated.
     */
    public void setHakAkses(ViewHolder holder, int position) {
        final SpinnerApiModel model = arrayList.get(position);
        holder.tvText.setText(model.getText());
        holder.itemView.setOnClickListener(view -> {
            hakAksesText.setTag(model.getId());
            hakAksesText.setText(model.getText());
            dialog.dismiss();
        });
    }
    /**
     * Working-hours pick: only the field is updated.
     */
    public void setJamKerja(ViewHolder holder, int position) {
        final SpinnerApiModel model = arrayList.get(position);
        holder.tvText.setText(model.getText());
        holder.itemView.setOnClickListener(view -> {
            jamKerjaText.setTag(model.getId());
            jamKerjaText.setText(model.getText());
            dialog.dismiss();
        });
    }

    /**
     * Goal pick: indikatorKerjaText depends on the chosen goal, so that field is cleared before
     * the host is given the new goal id.
     */
    public void setSasaranKegiatan(ViewHolder holder, int position) {
        final SpinnerApiModel model = arrayList.get(position);
        holder.tvText.setText(model.getText());
        holder.itemView.setOnClickListener(view -> {
            sasaranKegiatanText.setTag(model.getId());
            sasaranKegiatanText.setText(model.getText());
            // The null check lets this kind be used without calling setIndikatorKerjaText; the
            // other handlers have no such check on their targets.
            if (indikatorKerjaText != null) {
                indikatorKerjaText.setText("");
            }
            // The host callback runs only when the context is a DetailCatatanKinerjaActivity; the
            // goal id is its third argument.
            if (context instanceof DetailCatatanKinerjaActivity) {
                ((DetailCatatanKinerjaActivity) context).getIndikatorKerja(1, "", model.getId());
            }
            dialog.dismiss();
        });
    }
    /**
     * Indicator pick: the id is stored in the field and then passed to the host's
     * getTargetIndikatorKerja.
     */
    public void setIndikatorKerja(ViewHolder holder, int position) {
        final SpinnerApiModel model = arrayList.get(position);
        holder.tvText.setText(model.getText());
        holder.itemView.setOnClickListener(view -> {
            indikatorKerjaText.setTag(model.getId());
            indikatorKerjaText.setText(model.getText());
            // Skipped for any other context type; then only the field is updated.
            if (context instanceof DetailCatatanKinerjaActivity) {
                ((DetailCatatanKinerjaActivity) context).getTargetIndikatorKerja(model.getId());
            }
            dialog.dismiss();
        });
    }

    /**
     * Order pick: no_referensi is saved from the row before the field is filled, so
     * getNo_referensi returns the latest tapped order.
     */
    public void setNoPesanan(ViewHolder holder, int position) {
        final SpinnerApiModel model = arrayList.get(position);
        holder.tvText.setText(model.getText());
        holder.itemView.setOnClickListener(view -> {
            no_referensi = model.getNo_referensi();
            setNoPesananText.setTag(model.getId());
            setNoPesananText.setText(model.getText());
            // The fragment gets both the label and the id through dialogAddPesanan. A null or
            // different fragment fails the instanceof check and skips the call.
            if (fragment instanceof InvoicePenjualanFragment) {
                ((InvoicePenjualanFragment) fragment).dialogAddPesanan(model.getText(), model.getId());
            }
            dialog.dismiss();
        });
    }

    /**
     * Invoice-number pick: only the field is updated.
     */
    public void setNoFaktur(ViewHolder holder, int position) {
        final SpinnerApiModel model = arrayList.get(position);
        holder.tvText.setText(model.getText());
        holder.itemView.setOnClickListener(view -> {
            noFakturText.setTag(model.getId());
            noFakturText.setText(model.getText());
            dialog.dismiss();
        });
    }

    /**
     * Employee pick: disabled rows are greyed out and cannot be tapped, as in kodeAkun, but rows
     * are not indented.
     */
    public void setPegawai(ViewHolder holder, int position) {
        final SpinnerApiModel model = arrayList.get(position);
        // Both branches are needed because recycled holders would otherwise keep the previous
        // row's enabled state and colour.
        if(model.getDisabled().equals("true")) {
            holder.itemView.setEnabled(false);
            holder.tvText.setTextColor(context.getResources().getColor(R.color.colorGrey500));
        } else {
            holder.itemView.setEnabled(true);
            holder.tvText.setTextColor(context.getResources().getColor(R.color.black));
        }
        holder.tvText.setText(model.getText());
        holder.itemView.setOnClickListener(view -> {
            setPegawaiText.setTag(model.getId());
            setPegawaiText.setText(model.getText());
            dialog.dismiss();
        });
    }

    /**
     * Destination pick: only the field is updated.
     */
    public void setTujuan(ViewHolder holder, int position) {
        final SpinnerApiModel model = arrayList.get(position);
        holder.tvText.setText(model.getText());
        holder.itemView.setOnClickListener(view -> {
            tujuanText.setTag(model.getId());
            tujuanText.setText(model.getText());
            dialog.dismiss();
        });
    }
    /**
     * Store pick: only the field is updated.
     */
    public void setToko(ViewHolder holder, int position) {
        final SpinnerApiModel model = arrayList.get(position);
        holder.tvText.setText(model.getText());
        holder.itemView.setOnClickListener(view -> {
            tokoText.setTag(model.getId());
            tokoText.setText(model.getText());
            dialog.dismiss();
        });
    }

    /**
     * Each setter below hands in the one EditText for its kind. Only the setter for the kind in
     * namaData matters; the handler of that kind uses the field without a null check, except
     * indikatorKerjaText inside setSasaranKegiatan.
     */
    public void setPelangganText(EditText pelangganText) {
        this.pelangganText = pelangganText;
    }

    /**
     * Used by kodeAkun, which also copies the id into idAkun.
     */
    public void setKodeAkunText(EditText kodeAkunText) {
        this.kodeAkunText = kodeAkunText;
    }

    public void setKelompokBarangText(EditText kelompokBarangText) {
        this.kelompokBarangText = kelompokBarangText;
    }

    /**
     * Used by satuanDasar, which also calls back the InfoBarangFragment.
     */
    public void setSatuanDasarText(EditText satuanDasarText) {
        this.satuanDasarText = satuanDasarText;
    }

    public void setSatuanLaporanText(EditText satuanLaporanText) {
        this.satuanLaporanText = satuanLaporanText;
    }

    public void setGudangText(EditText gudangText) {
        this.gudangText = gudangText;
    }

    public void setDepartementText(EditText departementText) {
        this.departementText = departementText;
    }

    public void setKelompok1Text(EditText kelompok1Text) {
        this.kelompok1Text = kelompok1Text;
    }

    public void setKelompok2Text(EditText kelompok2Text) {
        this.kelompok2Text = kelompok2Text;
    }

    public void setKelompok3Text(EditText kelompok3Text) {
        this.kelompok3Text = kelompok3Text;
    }

    public void setKelompok4Text(EditText kelompok4Text) {
        this.kelompok4Text = kelompok4Text;
    }

    public void setHargaPokokText(EditText hargaPokokText) {
        this.hargaPokokText = hargaPokokText;
    }

    public void setPersediaanText(EditText persediaanText) {
        this.persediaanText = persediaanText;
    }

    public void setPenjualanText(EditText penjualanText) {
        this.penjualanText = penjualanText;
    }

    public void setPemasokText(EditText pemasokText) {
        this.pemasokText = pemasokText;
    }

    public void setPajakJualText(EditText pajakJualText) {
        this.pajakJualText = pajakJualText;
    }

    public void setPajakBeliText(EditText pajakBeliText) {
        this.pajakBeliText = pajakBeliText;
    }

    public void setBonusBarangText(EditText bonusBarangText) {
        this.bonusBarangText = bonusBarangText;
    }

    public void setGolonganPelangganText(EditText golonganPelangganText) {
        this.golonganPelangganText = golonganPelangganText;
    }

    /**
     * Used by setAturanPembayaran before it calls the host activity.
     */
    public void setAturanPembayaranText(EditText aturanPembayaranText) {
        this.aturanPembayaranText = aturanPembayaranText;
    }


    public void setKelompokWilayahText(EditText kelompokWilayahText) {
        this.kelompokWilayahText = kelompokWilayahText;
    }

    public void setGolonganPegawaiText(EditText golonganPegawaiText) {
        this.golonganPegawaiText = golonganPegawaiText;
    }

    public void setHakAksesText(EditText hakAksesText) {
        this.hakAksesText = hakAksesText;
    }

    public void setJamKerjaText(EditText jamKerjaText) {
        this.jamKerjaText = jamKerjaText;
    }

    /**
     * Needed for the sasaranKegiatan kind; its handler also clears indikatorKerjaText if that was
     * set.
     */
    public void setSasaranKegiatanText(EditText sasaranKegiatanText) {
        this.sasaranKegiatanText = sasaranKegiatanText;
    }

    /**
     * Needed for the indikatorKerja kind. When set for the sasaranKegiatan kind, that handler
     * clears it on a goal pick.
     */
    public void setIndikatorKerjaText(EditText indikatorKerjaText) {
        this.indikatorKerjaText = indikatorKerjaText;
    }

    /**
     * Used by setNoPesanan, which also updates no_referensi.
     */
    public void setSetNoPesananText(EditText setNoPesananText) {
        this.setNoPesananText = setNoPesananText;
    }

    public void setSetOutletText(EditText setOutletText) {
        this.setOutletText = setOutletText;
    }

    public void setSetPegawaiText(EditText setPegawaiText) {
        this.setPegawaiText = setPegawaiText;
    }

    public void setSetSatuanText(EditText setSatuanText) {
        this.setSatuanText = setSatuanText;
    }

    public void setNoFakturText(EditText noFakturText) {
        this.noFakturText = noFakturText;
    }

    public void setTujuanText(EditText tujuanText) {
        this.tujuanText = tujuanText;
    }

    public void setTokoText(EditText tokoText) {
        this.tokoText = tokoText;
    }

    /**
     * Empty string until a noPesanan row is tapped; after that, the reference of the last tapped
     * order.
     */
    public String getNo_referensi() {
        return no_referensi;
    }

    /**
     * Null until a kodeAkun row is tapped. Other account kinds such as hargaPokok do not change
     * it.
     */
    public String getIdAkun() {
        return idAkun;
    }

    /**
     * Must be called before the user taps a row; every handler dismisses this dialog.
     */
    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Counts the current list, so after filteredList it reflects the filtered rows.
     */
    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Holds the label view and the spacer view whose margin carries the parent-depth indent. Row
     * taps are handled by listeners set in the bind methods, not by onClick here.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView tvText, tvMargin;

        /**
         * Looks up both views once per holder from item_spinner_api, so bind methods reuse them
         * without searching again.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvText = itemView.findViewById(R.id.text);
            tvMargin = itemView.findViewById(R.id.margin);
        }

        /**
         * Empty body; nothing in this class registers the holder as a click listener.
         */
        @Override
        public void onClick(View view) {

        }
    }
}

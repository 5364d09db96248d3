/*
 * Serves one employee list to three hosts and picks the row layout, content and tap action by
 * host. Under CatatanKinerjaFragment a row shows the name and current month and opens
 * DetailPenilaianActivity with the scores. Under PengaturanPegawaiFragment it shows an initial,
 * the name and the phone and opens the fragment's edit/delete dialog. Under PilihPegawaiActivity
 * it shows the name and role and calls progresGaji. getItemViewType makes the row equal to the
 * stored profile name type 0, an empty placeholder, except under PilihPegawaiActivity, where every
 * row is type 1.
 */
package com.nordenor.cemilan.adapter.pegawai;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.pegawai.DetailPenilaianActivity;
import com.nordenor.cemilan.activity.pencatatanBank.gaji.PilihPegawaiActivity;
import com.nordenor.cemilan.fragment.pegawai.CatatanKinerjaFragment;
import com.nordenor.cemilan.fragment.pengaturanAkun.PengaturanPegawaiFragment;
import com.nordenor.cemilan.helper.GetTime;
import com.nordenor.cemilan.model.pegawai.PegawaiModel;

import java.util.ArrayList;

public class PegawaiAdapter extends RecyclerView.Adapter<PegawaiAdapter.PegawaiViewHolder> {
    ArrayList<PegawaiModel> pegawaiModelList;
    Context context;
    Fragment fragment;

    public PegawaiAdapter(ArrayList<PegawaiModel> pegawaiModelList ,Context context, Fragment fragment) {
        this.pegawaiModelList = pegawaiModelList;
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * Swaps the list reference instead of copying into it. notifyDataSetChanged then rebinds every
     * row, and the caller's list is used directly from then on.
     */
    public void filteredList(ArrayList<PegawaiModel> pegawaiModelList) {
        this.pegawaiModelList= pegawaiModelList;

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PegawaiAdapter.PegawaiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        // A type 0 row is a bare View with no children, so every findViewById in its holder
        // returns null.
        if (viewType == 0) {
//            AKU
            view = new View(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        } else {
//            BUKAN AKU
            if (fragment instanceof CatatanKinerjaFragment) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_penilaian_pegawai, parent, false);
            } else if (fragment instanceof PengaturanPegawaiFragment) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pegawai, parent, false);
            } else if (context instanceof PilihPegawaiActivity) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pilih_pegawai, parent, false);
            }else{
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pilih_pegawai, parent, false);
            }
        }
        return new PegawaiAdapter.PegawaiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PegawaiAdapter.PegawaiViewHolder holder, int position) {
        PegawaiModel pegawai = pegawaiModelList.get(holder.getBindingAdapterPosition());
        if (fragment instanceof CatatanKinerjaFragment){
            // The label is GetTime's month map entry at the current month number, then a space and
            // the current year. For example, if getMonthNow returns "3", the label is the map's
            // entry for 3 followed by the year.
            String bulan = GetTime.setMontKey().get(Integer.parseInt(GetTime.getMonthNow())) + " " + GetTime.getYearNow();
            // The null check covers the placeholder row, whose holder has no text views. The click
            // listener below is still set for that row.
            if (holder.tx_namaPegawai != null) {
                holder.tx_namaPegawai.setText(pegawai.getNama_pegawai());
                holder.BulanPenilaian.setText(bulan);
            }
            holder.itemView.setOnClickListener(view -> {
                Intent intent = new Intent( context, DetailPenilaianActivity.class);
                intent.putExtra("namaPegawai", pegawai.getNama_pegawai());
                intent.putExtra("bagianDivisi", pegawai.getJabatan());
                intent.putExtra("bulanPenilaian", bulan);
                intent.putExtra("kuantitasKerja", pegawai.getKuantitas_kerja());
                intent.putExtra("kualitasKerja", pegawai.getKualitas_kerja());
                intent.putExtra("keandalan", pegawai.getKeandalan());
                intent.putExtra("inisiatif", pegawai.getInisiatif());
                intent.putExtra("kerajinan", pegawai.getKerajinan());
                intent.putExtra("sikap", pegawai.getSikap());
                intent.putExtra("kehadiran", pegawai.getKehadiran());
                context.startActivity(intent);
            });
        }else if (fragment instanceof PengaturanPegawaiFragment){
            // The own-profile model is rebuilt from the "profil" preferences on every bind, with
            // the string "null" used when no name is stored. Whether a row counts as one's own
            // depends on PegawaiModel.equals.
            PegawaiModel pegawaiSaya = new PegawaiModel(context.getSharedPreferences("profil", Context.MODE_PRIVATE).getString("nama_pegawai", "null"));
            if (!pegawai.equals(pegawaiSaya)){
                // The first character of the name serves as the avatar letter. An empty name makes
                // substring throw StringIndexOutOfBoundsException.
                holder.tx_nickps.setText(pegawai.getNama_pegawai().substring(0, 1));
                holder.tx_namaps.setText(pegawai.getNama_pegawai());
                holder.tx_notelps.setText(pegawai.getTelepon());
                holder.itemView.setOnClickListener(view -> {
                    if (fragment instanceof PengaturanPegawaiFragment){
                        ((PengaturanPegawaiFragment) fragment).dialogEditHapus(pegawai);
                    }
                });
            }
        }else if (context instanceof PilihPegawaiActivity){
            holder.tx_namaPegawai.setText(pegawai.getNama_pegawai());
            holder.tx_jabatan.setText(pegawai.getJabatan());
            holder.itemView.setOnClickListener(view -> {
                ((PilihPegawaiActivity) context).progresGaji(pegawai);
            });
        }
    }

    @Override
    public int getItemCount() {
        return pegawaiModelList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the preferences on every call. The PilihPegawaiActivity check comes first, so
        // one's own employee is still a full, selectable row there. Elsewhere, the row equal to
        // the stored name returns 0 and all the others return 1.
        PegawaiModel pegawai = pegawaiModelList.get(position);
        PegawaiModel pegawaiSaya = new PegawaiModel(context.getSharedPreferences("profil", Context.MODE_PRIVATE).getString("nama_pegawai", "null"));
        if (context instanceof PilihPegawaiActivity){
            return 1;
        }else if (!pegawai.equals(pegawaiSaya)){
            return 1;
        }else{
            return 0;
        }
    }

    public class PegawaiViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView BulanPenilaian, tx_namaps, tx_notelps, tx_nickps, tx_namaPegawai, tx_jabatan;
        public PegawaiViewHolder(@NonNull View itemView) {
            super(itemView);
            // The holder covers the views of all three layouts. Ids missing from the inflated
            // layout leave their fields null, which onBindViewHolder relies on the host check to
            // avoid.
            BulanPenilaian = itemView.findViewById(R.id.bulanPenilaian);
            tx_namaps = itemView.findViewById(R.id.tx_namaps);
            tx_notelps = itemView.findViewById(R.id.tx_notelpps);
            tx_nickps = itemView.findViewById(R.id.tx_nickps);
            tx_namaPegawai = itemView.findViewById(R.id.namaPegawai);
            tx_jabatan = itemView.findViewById(R.id.jabatan);
        }

        @Override
        public void onClick(View view) {

        }
    }
}

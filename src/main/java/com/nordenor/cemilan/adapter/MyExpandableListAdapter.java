/*
 * Supplies an ExpandableListView menu. Group titles come from groups, child titles come from items
 * keyed by group title, and icons come from two lookups built in the constructor. A group's icon
 * is taken from logoGroup by group position. A child's icon is taken from logoGroupChild by group
 * title and then by child position. The caller's group order, titles and child counts therefore
 * have to match those lookups. Group and child views are inflated only when the list does not hand
 * back a recycled view.
 */
package com.nordenor.cemilan.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nordenor.cemilan.R;

import java.util.Objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyExpandableListAdapter extends BaseExpandableListAdapter {

    Context context;
    List<String> groups;
    HashMap<String, List<String>> items;

    /**
     * The index is the group position: group 0 gets ic_penjualan and group 9 gets ic_logoutt. With
     * ten entries, a group position of 10 or more throws IndexOutOfBoundsException in
     * getGroupView.
     */
    List<Integer> logoGroup = new ArrayList<Integer>();
    /**
     * Keys have to equal the group titles exactly. Only the six groups put here can show children
     * in getChildView. A group with children in items but no key here makes requireNonNull throw
     * NullPointerException.
     */
    HashMap<String, List<Integer>> logoGroupChild = new HashMap<String, List<Integer>>();

    public MyExpandableListAdapter(Context context, List<String> groups, HashMap<String, List<String>> items) {
        this.context = context;
        this.groups = groups;
        this.items = items;

        logoGroup.add(R.drawable.ic_penjualan);
        logoGroup.add(R.drawable.ic_pembelian);
        logoGroup.add(R.mipmap.ic_pencatatan_bank);
        logoGroup.add(R.drawable.ic_persediaan);
        logoGroup.add(R.drawable.ic_pengaturan_akun);
        logoGroup.add(R.drawable.ic_sales_mobile);
        logoGroup.add(R.drawable.ic_driver);
        logoGroup.add(R.drawable.ic_pelanggan);
        logoGroup.add(R.drawable.ic_pegawai);

        logoGroup.add(R.drawable.ic_logoutt);

        List<Integer> pencatatanBank = new ArrayList<Integer>();
        pencatatanBank.add(R.drawable.ic_pencatatan_beban);
        pencatatanBank.add(R.drawable.ic_pencatatan_gaji);
        // The position inside each list picks the child's icon: child 1 of "Pencatatan Dan Bank"
        // gets ic_pencatatan_gaji.
        logoGroupChild.put("Pencatatan Dan Bank", pencatatanBank);

        List<Integer> pengaturans = new ArrayList<Integer>();
        pengaturans.add(R.drawable.ic_sales_mobile);
        pengaturans.add(R.drawable.ic_driver);
        pengaturans.add(R.drawable.ic_pelanggan);
        pengaturans.add(R.drawable.ic_persediaan);
        pengaturans.add(R.drawable.ic_pegawai);
        logoGroupChild.put("Pengaturan Akun", pengaturans);

        List<Integer> salesMobile = new ArrayList<Integer>();
        salesMobile.add(R.drawable.ic_pengaturan_jadwal);
        salesMobile.add(R.drawable.ic_laporan_cekin);
        salesMobile.add(R.drawable.ic_lokasi_outlet);
        salesMobile.add(R.drawable.ic_sell_out_barang);
        logoGroupChild.put("Sales Mobile", salesMobile);

        List<Integer> driver = new ArrayList<Integer>();
        driver.add(R.drawable.ic_pengaturan_pengiriman);
        driver.add(R.drawable.ic_pengaturan_pembayaran);
        driver.add(R.drawable.ic_konfirmasi_sampai);
        driver.add(R.drawable.ic_konfirmasi_faktur);
        driver.add(R.drawable.ic_pengatura_lokasi);
        driver.add(R.drawable.ic_konfirmasi_return);

        // Six icons, so "Driver" can show up to six children, and child 2 gets
        // ic_konfirmasi_sampai.
        logoGroupChild.put("Driver", driver);

        List<Integer> pelanggan = new ArrayList<Integer>();
        pelanggan.add(R.drawable.ic_history_barang);
        pelanggan.add(R.drawable.ic_input_order);
        pelanggan.add(R.drawable.ic_faktur_hutang);
        pelanggan.add(R.drawable.ic_histori_konfirmasi);
        pelanggan.add(R.drawable.ic_histori_konfirmasi);

        logoGroupChild.put("Pelanggan", pelanggan);


        List<Integer> pegawai = new ArrayList<Integer>();
        pegawai.add(R.drawable.ic_absensi);
        pegawai.add(R.drawable.ic_catatan_kinerja);

        logoGroupChild.put("Pegawai", pegawai);

    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Catches any Throwable, such as a missing items key or an out-of-range group position,
        // and reports 0, so an unknown group simply shows no children.
        try {
            return Objects.requireNonNull(this.items.get(this.groups.get(groupPosition))).size();
        } catch (Throwable e) {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Unlike getChildrenCount there is no fallback here: a group missing from items throws
        // NullPointerException.
        return Objects.requireNonNull(this.items.get(this.groups.get(groupPosition))).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Child IDs repeat across groups, e.g. child 0 of every group has ID 0. hasStableIds returning
     * false tells the list not to rely on IDs staying fixed.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean b, View view, ViewGroup viewGroup) {

        // Inflates with attachToRoot false because the ExpandableListView attaches the returned
        // view itself.
        if (view == null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_group, viewGroup, false);
        }

        ImageView logoG = view.findViewById(R.id.logoGroup);
        logoG.setImageDrawable(ContextCompat.getDrawable(context,logoGroup.get(groupPosition)));

        TextView title = view.findViewById(R.id.list_group_title);
        title.setText(groups.get(groupPosition));
        // A colour state list lets the title colour follow the view's state, e.g. pressed or
        // selected.
        ColorStateList myColorStateList1  =  ContextCompat.getColorStateList(context, R.color.list_item_selector);
        title.setTextColor(myColorStateList1);

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View view, ViewGroup viewGroup) {
        if (view == null)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_item, viewGroup, false);
        }

        ImageView logoC = view.findViewById(R.id.logoChild);
        // Icon and title share the same group-title key and child position, e.g. "Sales Mobile"
        // child 3 pairs ic_sell_out_barang with the fourth title in items.
        logoC.setImageDrawable(ContextCompat.getDrawable(context, Objects.requireNonNull(logoGroupChild.get(groups.get(groupPosition))).get(childPosition)));

        TextView title = view.findViewById(R.id.list_item_title);
        title.setText(Objects.requireNonNull(items.get(groups.get(groupPosition))).get(childPosition));

        ColorStateList myColorStateList = ContextCompat.getColorStateList(context, R.color.list_item_selector);
        title.setTextColor(myColorStateList);

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is selectable, so the list's child click handling reaches all rows.
        return true;
    }
}

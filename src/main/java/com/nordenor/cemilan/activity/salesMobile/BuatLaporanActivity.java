/*
 * Lets a user write or edit a rich-text visit report and submit it as HTML. onCreate loads the
 * layout, fills the editor from an optional "laporan" intent extra, and attaches a formatting
 * toolbar through initToolbar. Tapping the arrow image calls buatLaporan unless the editor holds
 * only the bare empty HTML document. buatLaporan posts the HTML together with the "kode_kunjungan"
 * extra and closes the activity once the server answers with a "data" message. A single
 * ProgressDialog is shown before the request and dismissed in every callback branch.
 */
package com.nordenor.cemilan.activity.salesMobile;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.chinalwb.are.AREditText;
import com.chinalwb.are.styles.toolbar.IARE_Toolbar;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_AlignmentCenter;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_AlignmentLeft;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_AlignmentRight;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_At;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Bold;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Hr;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Italic;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Link;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_ListBullet;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_ListNumber;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Quote;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Strikethrough;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Subscript;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Superscript;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Underline;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BuatLaporanActivity extends AppCompatActivity {

    private AREditText mEditText;
    private IARE_Toolbar mToolbar;
    private ImageView imageView;
    /**
     * Refers to the activity itself; the field is assigned when the object is constructed, so it
     * is already usable when onCreate runs.
     */
    private final Context context = this;
    private ProgressDialog loading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buat_laporan);

        imageView = findViewById(R.id.arrow);
        mEditText = findViewById(R.id.arEditText);
        loading = new ProgressDialog(context);
        loading.setMessage("Mohon Tunggu");
        imageView.setOnClickListener(view -> {
            // Only HTML that differs from this bare empty-document string is sent; an exact match
            // shows the "Laporan Kosong" toast instead.
            if (!mEditText.getHtml().equals("<html><body></body></html>")) {
                buatLaporan();
                return;
            }
            Toast.makeText(context, "Laporan Kosong", Toast.LENGTH_SHORT).show();
        });

        if (getIntent().hasExtra("laporan")) {
            String laporan = getIntent().getStringExtra("laporan");
            // When the stored report carries entity-escaped html and body wrapper tags, these two
            // replaceAll calls strip the escaped opening and closing wrappers before the rest is
            // loaded. For example, "&lt;html&gt;&lt;body&gt;<p>a</p>&lt;/body&gt;&lt;/html&gt;"
            // becomes "<p>a</p>". The patterns contain no regex metacharacters, so replaceAll
            // matches them literally.
            String laporanFormatted = laporan.replaceAll("&lt;html&gt;&lt;body&gt;", "");
            mEditText.fromHtml(laporanFormatted.replaceAll("&lt;/body&gt;&lt;/html&gt;", ""));
        }


        // The toolbar is attached after the initial HTML has been loaded into the editor.
        initToolbar();
    }

    public void buatLaporan() {
        if (getIntent() != null) {
            // The dialog is shown only when a request is about to be sent, and every callback path
            // dismisses it.
            loading.show();
            // If the extra is missing, this is null and is still passed to the API call.
            String kodeKunjungan = getIntent().getStringExtra("kode_kunjungan");
            ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).buatLaporanJadwalKunjungan(kodeKunjungan, mEditText.getHtml()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try(ResponseBody data = response.body()) {
                            if (data != null) {
                                JSONObject objectResponse = new JSONObject(data.string());
                                Toast.makeText(context, objectResponse.getString("data"), Toast.LENGTH_SHORT).show();
                                // finish runs only after a 2xx response whose body parses and has
                                // a "data" key; if getString throws, the catch logs the error and
                                // the activity stays open with the editor content intact.
                                finish();
                            }
                        } catch (Exception e) {
                            Fungsi.log(e);
                        } finally {
                            if (loading.isShowing()) {
                                loading.dismiss();
                            }
                        }
                    } else {
                        // On a non-2xx response the activity stays open, so the user can retry,
                        // and the server's "message" text is shown.
                        try(ResponseBody data = response.errorBody()) {
                            if (data != null) {
                                JSONObject objectResponse = new JSONObject(data.string());
                                Toast.makeText(context, objectResponse.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Fungsi.log(e);
                        } finally {
                            if (loading.isShowing()) {
                                loading.dismiss();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Reached on network or conversion failures; the user gets a connection toast
                    // and the dialog is closed.
                    Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                    if (loading.isShowing()) {
                        loading.dismiss();
                    }
                }
            });
        }
    }

    private void initToolbar() {
        // Each tool item is created and then registered on the toolbar in the order listed below.
        mToolbar = findViewById(R.id.areToolbar);

        ARE_ToolItem_Bold boldItem = new ARE_ToolItem_Bold();
        ARE_ToolItem_Italic italicItem = new ARE_ToolItem_Italic();
        ARE_ToolItem_Underline underlineItem = new ARE_ToolItem_Underline();
        ARE_ToolItem_Strikethrough strikethroughItem = new ARE_ToolItem_Strikethrough();
        ARE_ToolItem_Quote quoteItem = new ARE_ToolItem_Quote();
        ARE_ToolItem_ListNumber listNumberItem = new ARE_ToolItem_ListNumber();
        ARE_ToolItem_ListBullet bulletItem = new ARE_ToolItem_ListBullet();
        ARE_ToolItem_Hr hrItem = new ARE_ToolItem_Hr();
        ARE_ToolItem_Link linkItem = new ARE_ToolItem_Link();
        ARE_ToolItem_Subscript subscriptItem = new ARE_ToolItem_Subscript();
        ARE_ToolItem_Superscript superscriptItem = new ARE_ToolItem_Superscript();
        ARE_ToolItem_AlignmentLeft alignmentLeftItem = new ARE_ToolItem_AlignmentLeft();
        ARE_ToolItem_AlignmentCenter alignmentCenterItem = new ARE_ToolItem_AlignmentCenter();
        ARE_ToolItem_AlignmentRight alignmentRightItem = new ARE_ToolItem_AlignmentRight();
        ARE_ToolItem_At atItem = new ARE_ToolItem_At();

        mToolbar.addToolbarItem(boldItem);
        mToolbar.addToolbarItem(italicItem);
        mToolbar.addToolbarItem(underlineItem);
        mToolbar.addToolbarItem(strikethroughItem);
        mToolbar.addToolbarItem(quoteItem);
        mToolbar.addToolbarItem(listNumberItem);
        mToolbar.addToolbarItem(bulletItem);
        mToolbar.addToolbarItem(hrItem);
        mToolbar.addToolbarItem(linkItem);
        mToolbar.addToolbarItem(subscriptItem);
        mToolbar.addToolbarItem(superscriptItem);
        mToolbar.addToolbarItem(alignmentLeftItem);
        mToolbar.addToolbarItem(alignmentCenterItem);
        mToolbar.addToolbarItem(alignmentRightItem);
        mToolbar.addToolbarItem(atItem);

        // Links the editor with the toolbar so the registered style items act on the editor's
        // text; this runs after all items are added.
        mEditText.setToolbar(mToolbar);
    }
}

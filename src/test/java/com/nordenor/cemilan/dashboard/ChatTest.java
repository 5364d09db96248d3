/*
 * Drives the chat screens against the test backend: it signs in as an employee or a customer,
 * opens the chat list from the bottom bar and checks listing, searching and deleting
 * conversations. It also covers starting a conversation from the contact list, sending and
 * deleting messages, and which side a message is drawn on. Most tests check both what the screens
 * show and what the server's store holds in its "chat" rows, grouped by chat_group. chatList and
 * send wrap the two steps the tests repeat: reaching the loaded list and sending through the field
 * beside the send button.
 */
package com.nordenor.cemilan.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.nordenor.cemilan.BackendTest;
import com.nordenor.cemilan.MenuActivity;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.dashboard.ChatLayoutActivity;
import com.nordenor.cemilan.activity.dashboard.ListChatKontakActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Store;

public class ChatTest extends BackendTest {
    /** The chat list of the bottom bar, once loaded. */
    private static View chatList(MenuActivity menu) {
        ((BottomNavigationView) menu.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.chat);
        // A one-element array lets the lambda given to waitFor keep the fragment view it found,
        // since a lambda may only capture effectively final locals; the view is read back after
        // the wait.
        View[] list = new View[1];
        // The wait ends only once the fragment in R.id.fragment has a recycler with an adapter
        // set, so callers never read rows before the list's data is bound.
        waitFor(() -> (list[0] = menu.getSupportFragmentManager().findFragmentById(R.id.fragment).requireView())
                .findViewById(R.id.recycler) != null && ((RecyclerView) list[0].findViewById(R.id.recycler)).getAdapter() != null);
        return list[0];
    }

    private static void send(ChatLayoutActivity chat, String text) {
        // The rows hold a "pesan" too: the field is the one beside the send button.
        ((EditText) ((View) chat.findViewById(R.id.kirim).getParent()).findViewById(R.id.pesan)).setText(text);
        // The click is looked up by id again here; the field set above is the sibling of this same
        // button.
        chat.findViewById(R.id.kirim).performClick();
        // Sending counts as done only once the toast "Pesan terkirim" shows, so later checks of
        // the message list or the store see the new message.
        waitForToast("Pesan terkirim");
    }

    @Test
    public void theChatListShowsTheConversationsSearchesAndDeletesOne() {
        // budi is an employee account; his chat list is the one checked below.
        MenuActivity menu = signIn("budi", "budi123");
        View screen = chatList(menu);
        RecyclerView list = screen.findViewById(R.id.recycler);
        // Names and messages line up by position: row 0 is Siti Rahmawati and row 1 is Toko Sari,
        // which later steps rely on when they tap a row by index.
        assertEquals(List.of("Siti Rahmawati", "Toko Sari"), texts(list, R.id.nama));
        assertEquals(List.of("Masih 40 karton, Pak.", "Siap Bu, saya jadwalkan kunjungan hari Rabu."), texts(list, R.id.pesan));
        // Only the first row's date is checked, in day-month-year form.
        assertEquals("07-05-2024", texts(list, R.id.tanggal).get(0));

        // The lowercase query "sari" still finds "Toko Sari", so the filter does not depend on
        // letter case.
        search(toolbar(menu), "sari");
        waitFor(() -> texts(list, R.id.nama).equals(List.of("Toko Sari")));
        // A query that matches nobody leaves the adapter empty and shows the R.id.data view
        // instead.
        search(toolbar(menu), "zzz");
        waitFor(() -> screen.findViewById(R.id.data).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
        // Clearing the query brings both rows back, which the deletion below needs, because it
        // taps row 0.
        search(toolbar(menu), "");
        waitFor(() -> texts(list, R.id.nama).size() == 2);

        // Tapping a conversation opens a dialog; its R.id.hapus button deletes the conversation
        // once the confirmation is accepted.
        row(list, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.hapus).performClick();
        confirm();
        waitForToast("Percakapan berhasil dihapus");
        waitFor(() -> texts(list, R.id.nama).equals(List.of("Toko Sari")));
        // The deleted row was Siti's conversation, chat group CG00002, and no "chat" row of that
        // group is left in the store.
        assertTrue(server.store.where("chat", "chat_group", "CG00002").isEmpty());
    }

    @Test
    public void aNewChatFindsAContactAndItsFirstMessageStartsAConversation() {
        MenuActivity menu = signIn("budi", "budi123");
        chatList(menu).findViewById(R.id.buatPercakapanBaru).performClick();
        ListChatKontakActivity kontak = next(menu, ListChatKontakActivity.class);
        RecyclerView list = kontak.findViewById(R.id.recycler);
        // The contact list holds seven names once loaded; only the first four are checked, and
        // they come in alphabetical order.
        waitFor(() -> texts(list, R.id.nama).size() == 7);
        assertEquals(List.of("Budi Santoso", "Joko Widodo", "Siti Rahmawati", "Toko Sari"), texts(list, R.id.nama).subList(0, 4));

        // "warung" matches a single contact who has no conversation with budi yet.
        search(toolbar(kontak), "warung");
        waitFor(() -> texts(list, R.id.nama).equals(List.of("Warung Bu Ani")));
        row(list, 0).performClick();
        ChatLayoutActivity chat = next(kontak, ChatLayoutActivity.class);
        assertEquals("Warung Bu Ani", ((Toolbar) chat.findViewById(R.id.toolbar)).getTitle().toString());
        // No chat_group extra is passed for a contact without a conversation; the group only comes
        // into being with the first message.
        assertNull(chat.getIntent().getStringExtra("chat_group"));

        send(chat, "Bu Ani, ada promo keripik minggu ini.");
        RecyclerView messages = chat.findViewById(R.id.listChat);
        waitFor(() -> texts(messages, R.id.pesan).equals(List.of("Bu Ani, ada promo keripik minggu ini.")));
        // The first message created chat group CG00004 and stored the sender's and the receiver's
        // names beside it.
        JsonObject stored = server.store.find("chat", "pesan", "Bu Ani, ada promo keripik minggu ini.");
        assertEquals("CG00004", Store.text(stored, "chat_group"));
        assertEquals("Budi Santoso", Store.text(stored, "pengguna"));
        assertEquals("Warung Bu Ani", Store.text(stored, "pengguna_to"));
    }

    @Test
    public void theContactSearchAsksForCustomersTooAndShowsTheEmptyLabelOnlyWhenNobodyMatches() {
        MenuActivity menu = signIn("budi", "budi123");
        chatList(menu).findViewById(R.id.buatPercakapanBaru).performClick();
        ListChatKontakActivity kontak = next(menu, ListChatKontakActivity.class);
        RecyclerView list = kontak.findViewById(R.id.recycler);
        // R.id.checkData is the empty label, which only shows when the search matches nobody.
        View empty = kontak.findViewById(R.id.checkData);
        waitFor(() -> texts(list, R.id.nama).size() == 7);

        search(toolbar(kontak), "siti");
        waitFor(() -> texts(list, R.id.nama).equals(List.of("Siti Rahmawati")));
        // While a match exists, the empty label stays GONE.
        assertEquals(View.GONE, empty.getVisibility());
        search(toolbar(kontak), "zzz");
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aConversationShowsItsMessagesSendsAndDeletesOne() {
        MenuActivity menu = signIn("budi", "budi123");
        RecyclerView list = chatList(menu).findViewById(R.id.recycler);
        // Row 1 is Toko Sari; in its dialog R.id.chat opens the conversation, where R.id.hapus
        // would delete it.
        row(list, 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.chat).performClick();
        ChatLayoutActivity chat = next(menu, ChatLayoutActivity.class);
        assertEquals("Toko Sari", ((Toolbar) chat.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView messages = chat.findViewById(R.id.listChat);
        // Toko Sari's conversation holds three messages, whose senders alternate.
        waitFor(() -> texts(messages, R.id.pesan).size() == 3);
        assertEquals(List.of("Budi Santoso", "Toko Sari", "Budi Santoso"), texts(messages, R.id.nama));
        // A message's time is shown as hours, minutes and seconds.
        assertTrue(texts(messages, R.id.tanggal).get(0).matches("\\d\\d:\\d\\d:\\d\\d"));

        send(chat, "Besok pagi barang saya antar.");
        waitFor(() -> texts(messages, R.id.pesan).size() == 4);
        assertEquals("Besok pagi barang saya antar.", texts(messages, R.id.pesan).get(3));
        // The sent message joins group CG00001, which now has four rows in the store.
        assertEquals(4, server.store.where("chat", "chat_group", "CG00001").size());

        // Tapping message 0 asks for confirmation and then deletes it; that message is the store
        // row with id "1".
        row(messages, 0).performClick();
        confirm();
        waitForToast("Pesan berhasil dihapus");
        waitFor(() -> texts(messages, R.id.pesan).size() == 3);
        assertNull(server.store.find("chat", "id", "1"));
    }

    @Test
    public void aCustomersOwnMessagesAreDrawnAsSent() {
        // Signed in as the customer Toko Sari, her list shows Joko Widodo first and Budi Santoso
        // second.
        MenuActivity menu = signIn("tokosari", "sari123");
        RecyclerView list = chatList(menu).findViewById(R.id.recycler);
        assertEquals(List.of("Joko Widodo", "Budi Santoso"), texts(list, R.id.nama));
        row(list, 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.chat).performClick();
        RecyclerView messages = next(menu, ChatLayoutActivity.class).findViewById(R.id.listChat);
        // These are the same three messages as seen from budi's side.
        waitFor(() -> texts(messages, R.id.nama).equals(List.of("Budi Santoso", "Toko Sari", "Budi Santoso")));
        // Her own message is drawn on the right, the others on the left.
        int left = row(messages, 0).findViewById(R.id.table).getLeft();
        assertTrue(row(messages, 1).findViewById(R.id.table).getLeft() > left);
        assertEquals(left, row(messages, 2).findViewById(R.id.table).getLeft());
    }
}

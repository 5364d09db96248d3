package com.nordenor.cemilan.keuangan;

import com.nordenor.cemilan.BackendTest;
import com.nordenor.cemilan.MenuActivity;

/** What the cash and payroll tests share: the owner opens a screen and its button. */
abstract class KeuanganTest extends BackendTest {
    /** Signs in as the owner and opens the drawer item's fragment, whose button id is then clicked. */
    static MenuActivity open(int drawerItem, int button) {
        MenuActivity menu = signIn("pemilik", "pemilik123");
        openDrawerItem(menu, drawerItem).requireView().findViewById(button).performClick();
        return menu;
    }
}

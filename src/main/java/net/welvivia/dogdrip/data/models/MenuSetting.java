package net.welvivia.dogdrip.data.models;

import java.util.ArrayList;
import java.util.List;

import net.welvivia.dogdrip.ui.setting.listview.Item;

/** The items of the bottom bar (main) and of the "more" sheet (etc), kept as JSON under "menuSetting". */
public class MenuSetting {
    private final List<Item> mainMenu = new ArrayList<>();
    private final List<Item> etcMenu = new ArrayList<>();

    public void addMainMenu(Item item) {
        item.setisMainMenu(true);
        mainMenu.add(item);
    }

    public void addEtcMenu(Item item) {
        item.setisMainMenu(false);
        etcMenu.add(item);
    }

    public List<Item> getMainMenu() {
        return mainMenu;
    }

    public List<Item> getEtcMenu() {
        return etcMenu;
    }
}

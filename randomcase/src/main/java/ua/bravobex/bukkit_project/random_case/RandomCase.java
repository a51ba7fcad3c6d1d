package ua.bravobex.bukkit_project.random_case;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.stream.Collectors;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class RandomCase extends JavaPlugin implements Listener {

    public static RandomCase plugin;// get access to this plugin
    public File configFile;// link to config.yml file
    public FileConfiguration config;// access to config.yml

    public Economy economy = null;// link to vault

    public HashMap<String, CaseManager> cases = new HashMap<>();// loaded cases by name
    public HashSet<Inventory> guiLevel1Inventories = new HashSet<>();// list of opened inventories for GUI (level 1)
    public HashMap<Inventory, List<TextItemStack>> guiLevel2Inventories = new HashMap<>();// list of opened inventories for GUI (level 2)

    @Override
    public void onLoad() {
        // With replace set to false, the bundled config.yml is written only when no file exists
        // yet, so edits survive restarts.
        saveResource("config.yml", false);
        getLogger().log(Level.INFO, "Loaded");
    }

    @Override
    public void onEnable() {
        plugin = this;// access to plugin
        getServer().getPluginManager().registerEvents(this, this);// register this class (can use @EventHandler)
        loadConfig();// load config.yml
        loadCases();// load cases (not to block the loop, does task to Bukkit scheduler)

        // Vault is hooked only when SETTINGS.USE_VAULT is true. While economy stays null, /buy
        // answers with BUY_DISABLED.
        if (config.getBoolean("SETTINGS.USE_VAULT")) {
            setupEconomy();// short way to connect to vault plugin
        }

        getLogger().log(Level.INFO, "Enabled");
    }

    @Override
    public void onDisable() {
        getLogger().log(Level.INFO, "Disabled");
    }

    /**
     * Loads config.yml file
     */
    private void loadConfig() {
        configFile = new File(getDataFolder().getAbsolutePath(), "config.yml");// link to config.yml file
        config = YamlConfiguration.loadConfiguration(configFile);// parse file to config variable
        config.options().copyDefaults(true);// the way to copy defaults values

        // A failed save is only logged; the plugin keeps running with the config it has read.
        try {// try to save config to data folder
            config.save(configFile);
        } catch (Exception ignored) {
            getLogger().log(Level.WARNING, "Can not save config!");
        }
    }

    /**
     * Short way to connect to vault plugin
     * @return true if && only if currency plugin && vault plugin are applied
     */
    private boolean setupEconomy() {
        if (getServer().getPluginManager().isPluginEnabled("Vault")) {
            RegisteredServiceProvider<Economy> economyProvider =
                    getServer().getServicesManager().getRegistration(Economy.class);
            if (economyProvider != null) {
                economy = economyProvider.getProvider();
            }
            return (economy != null);
        }
        return false;
    }


    /**
     * Cancels clicks on the plugin GUIs; in a level 2 GUI the clicked chest gives its drop
     * @param event event info
     */
    @SuppressWarnings("deprecation")
    @EventHandler
    public void cancelClickOnGUI(InventoryClickEvent event) {
        if (guiLevel1Inventories.contains(event.getInventory())) {// if inventory is opened by plugin
            event.setCancelled(true);// cancel the click
        }

        if (guiLevel2Inventories.containsKey(event.getInventory())) {// if inventory is opened by plugin
            event.setCancelled(true);// cancel the click

            // Raw slots 0 to 26 are the 27-slot case GUI. Higher raw slots belong to the player's
            // own inventory, and negative ones to clicks outside the window.
            int slot = event.getRawSlot();
            if (slot < 0 || slot >= 27) {// click outside the case GUI
                return;
            }

            TextItemStack drop = guiLevel2Inventories.get(event.getInventory()).get(slot);// get item in clicked slot
            if (drop.dropable) {// if the item can be dropped
                event.getWhoClicked().getInventory().addItem(drop);// add item to inventory
            }
            if (drop.commands.size() > 0) {// if exists commands (link to TextItemStack class)
                for (String command : drop.commands) {// run all commands (link to TextItemStack class)
                    // Commands run as the console, so they are not limited by the player's own
                    // permissions. %PLAYER% is replaced with the clicker's name.
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("%PLAYER%", event.getWhoClicked().getName()));
                }
            }

            event.getWhoClicked().sendMessage(ChatColor.translateAlternateColorCodes('&',
                    config.getString("LANGUAGE.SUCCESSFULLY_OPENED_CASE")));

            // Reveals every drop, not only the chosen one, so the player sees what the other
            // chests held.
            Inventory dropInventory = event.getInventory();// get inventory
            for (int i=0; i<27; i++) {// scroll it's slots
                dropInventory.setItem(i, guiLevel2Inventories.get(event.getInventory()).get(i));// set item
            }
            // Moving the inventory into the level 1 set keeps later clicks cancelled but stops
            // them from paying out again, so each opening gives one drop.
            guiLevel1Inventories.add(dropInventory);
            guiLevel2Inventories.remove(event.getInventory());

            // gui closing task
            Bukkit.getScheduler().runTaskLater(plugin, ()->{
                dropInventory.clear();// clear inventory
                guiLevel1Inventories.remove(dropInventory);// remove inventory from handlers list
                // Only closes the window if the player still has this GUI on top, so a window they
                // opened since then stays open.
                if (dropInventory.equals(event.getWhoClicked().getOpenInventory().getTopInventory())) {// if player sees inventory
                    event.getWhoClicked().closeInventory();// close
                }
            }, config.getLong("GUI.CLOSING_GUI_TIME"));
        }
    }

    /**
     * If event is cancelled >> user can not drag items on this GUI
     * @param event event info
     */
    @EventHandler
    public void cancelDragOnGUI(InventoryDragEvent event) {
        if (guiLevel1Inventories.contains(event.getInventory())) {// if inventory is opened by plugin
            event.setCancelled(true);// cancel the drag
        }
        if (guiLevel2Inventories.containsKey(event.getInventory())) {// if inventory is opened by plugin
            event.setCancelled(true);// cancel the drag
        }
    }

    /**
     * Command executor
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // command of empty arguments (just /RandomCase)
        if (args.length == 0) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aRandomCase created by &c&lGWM&0!"));// send info to sender
            return true;
        }

        switch (args[0].toLowerCase()) {// command type

            case "open":
                // Returning false makes Bukkit show the command's usage message.
                if (args.length < 2) {// if arguments are ok or wrong
                    return false;// arguments are wrong
                }
                // The permission is checked before the case lookup, so a sender without it gets
                // HAVE_NOT_PERMISSION even for a case name that does not exist.
                if (!sender.hasPermission("randomcase.force_open."+args[1])) {// if sender have not permission for this case
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                            config.getString("LANGUAGE.HAVE_NOT_PERMISSION")));// send error message
                    return true;
                }
                CaseManager caseManager = cases.get(args[1]);// get case by name
                if (caseManager == null) {// if case not found
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                            config.getString("LANGUAGE.UNKNOWN_CASE").replace("%NAME%", args[1])));// send error message
                    return true;
                }
                if (args.length == 2) {// open case for sender
                    if (!(sender instanceof Player)) {// if sender is not a player
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                config.getString("LANGUAGE.COMMAND_USABLE_ONLY_BY_PLAYER")));// send error message
                        return true;
                    }
                    openCase((Player)sender, caseManager);// open case
                }
                else {// open case for another player
                    // Opening for another player needs this permission in addition to
                    // randomcase.force_open.<case> checked above.
                    if (!sender.hasPermission("randomcase.force_open.other."+args[1])) {// have not permission
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                config.getString("LANGUAGE.HAVE_NOT_PERMISSION")));// send error message
                        return true;
                    }
                    if (!isOnline(args[2])) {// if player is not online
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                config.getString("LANGUAGE.PLAYER_NOT_ONLINE").replace("%NAME%", args[2])));// send error message
                        return true;
                    }
                    openCase(Bukkit.getPlayer(args[2]), caseManager);// open case
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                            config.getString("LANGUAGE.SUCCESSFULLY_OPENED_CASE_FOR_PLAYER").replace("%PLAYER%", args[2])));// send info message to sender
                }
                return true;

            case "case":
                if (args.length < 2) {// if arguments are ok or wrong
                    return false;// arguments are wrong
                }
                if (!sender.hasPermission("randomcase.force_case."+args[1])) {// if sender have not permission for this case
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                            config.getString("LANGUAGE.HAVE_NOT_PERMISSION")));// send error message
                    return true;
                }
                CaseManager caseManagerForCase = cases.get(args[1]);// get case by name
                if (caseManagerForCase == null) {// if case not found
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                            config.getString("LANGUAGE.UNKNOWN_CASE").replace("%NAME%", args[1])));// send error message
                    return true;
                }
                if (args.length == 2) {// give case to sender
                    if (!(sender instanceof Player)) {// if sender is not a player
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                config.getString("LANGUAGE.COMMAND_USABLE_ONLY_BY_PLAYER")));// send error message
                        return true;
                    }
                    ((Player) sender).getInventory().addItem(caseManagerForCase.getCaseItemStack());// send item to player
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                            config.getString("LANGUAGE.SUCCESSFULLY_GET_CASE").replace("%NAME%", args[1])));// send info message
                } else {// give case to player
                    if (!sender.hasPermission("randomcase.force_case.other."+args[1])) {// if sender have not permission to give cases to other players
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                config.getString("LANGUAGE.HAVE_NOT_PERMISSION")));// send error message
                        return true;
                    }
                    if (!isOnline(args[2])) {// if user is not online
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                config.getString("LANGUAGE.PLAYER_NOT_ONLINE").replace("%NAME%", args[2])));// send error message
                        return true;
                    }
                    Bukkit.getPlayer(args[2]).getInventory().addItem(caseManagerForCase.getCaseItemStack());// get case item stack && send it to player
                    Bukkit.getPlayer(args[2]).sendMessage(ChatColor.translateAlternateColorCodes('&',
                            config.getString("LANGUAGE.SUCCESSFULLY_GET_CASE").replace("%NAME%", args[1])));// info message to other player
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                            config.getString("LANGUAGE.SUCCESSFULLY_GIVE_CASE")
                                    .replace("%NAME%", args[1])
                                    .replace("%PLAYER%", args[2])));// info message to command executor
                }
                return true;

            case "key":
                if (args.length < 2) {// if arguments are ok or wrong
                    return false;// arguments are wrong
                }
                if (!sender.hasPermission("randomcase.force_key."+args[1])) {// if sender have not permission to get key
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                            config.getString("LANGUAGE.HAVE_NOT_PERMISSION")));// send error message
                    return true;
                }
                CaseManager caseManagerForKey = cases.get(args[1]);// get case by name
                if (caseManagerForKey == null) {// if case not found
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                            config.getString("LANGUAGE.UNKNOWN_CASE").replace("%NAME%", args[1])));// send error message
                    return true;
                }
                if (args.length == 2) {// give key to sender
                    if (!(sender instanceof Player)) {// if sender is not a player
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                config.getString("LANGUAGE.COMMAND_USABLE_ONLY_BY_PLAYER")));// send error message
                        return true;
                    }
                    ((Player) sender).getInventory().addItem(caseManagerForKey.getKeyItemStack());// send item to player
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                            config.getString("LANGUAGE.SUCCESSFULLY_GET_KEY").replace("%NAME%", args[1])));// send info message
                } else {// give key to player
                    if (!sender.hasPermission("randomcase.force_key.other."+args[1])) {// if sender have not permission to give keys to other players
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                config.getString("LANGUAGE.HAVE_NOT_PERMISSION")));// send error message
                        return true;
                    }
                    if (!isOnline(args[2])) {// if user is not online
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                config.getString("LANGUAGE.PLAYER_NOT_ONLINE").replace("%NAME%", args[2])));// send error message
                        return true;
                    }
                    Bukkit.getPlayer(args[2]).getInventory().addItem(caseManagerForKey.getKeyItemStack());// get key item stack && send it to player
                    Bukkit.getPlayer(args[2]).sendMessage(ChatColor.translateAlternateColorCodes('&',
                            config.getString("LANGUAGE.SUCCESSFULLY_GET_KEY").replace("%NAME%", args[1])));// info message to other player
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                            config.getString("LANGUAGE.SUCCESSFULLY_GIVE_KEY")
                                    .replace("%NAME%", args[1])
                                    .replace("%PLAYER%", args[2])));// info message to command executor
                }
                return true;

            case "buy":
                if (args.length < 2) {// if arguments are ok or wrong
                    return false;// arguments are wrong
                }
                if (!sender.hasPermission("randomcase.buy."+args[1])) {// if sender have not permission to buy this case
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                            config.getString("LANGUAGE.HAVE_NOT_PERMISSION")));// send error message
                    return true;
                }
                CaseManager caseManagerForBuy = cases.get(args[1]);// get case by name
                if (caseManagerForBuy == null) {// if case not found
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                            config.getString("LANGUAGE.UNKNOWN_CASE").replace("%NAME%", args[1])));// send error message
                    return true;
                }
                if (economy == null) {// if economy is not available
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                            config.getString("LANGUAGE.BUY_DISABLED")));// send error message
                    return true;
                }
                if (args.length == 2) {// buy case with key
                    if (!(sender instanceof Player)) {// if sender is not a player
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                config.getString("LANGUAGE.COMMAND_USABLE_ONLY_BY_PLAYER")));// send error message
                        return true;
                    }
                    Player player = (Player)sender;// get player
                    // Selling the set needs both prices; if either is missing, the whole purchase
                    // is refused.
                    if (!caseManagerForBuy.section.isSet("CASE.PRICE")) {// if case can not selling
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                config.getString("LANGUAGE.CASE_DO_NOT_SELLING")));// send error message
                        return true;
                    }
                    if (!caseManagerForBuy.section.isSet("KEY.PRICE")) {// if key can not selling
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                config.getString("LANGUAGE.KEY_DO_NOT_SELLING")));// send error message
                        return true;
                    }
                    int casePrice = caseManagerForBuy.section.getInt("CASE.PRICE");// get case price
                    int keyPrice = caseManagerForBuy.section.getInt("KEY.PRICE");// get key price
                    // The set costs the case price plus the key price. The balance is checked
                    // before anything is given, and the money is taken after both items are added.
                    if (economy.getBalance(player) >= casePrice+keyPrice) {// have player enough money
                        player.getInventory().addItem(caseManagerForBuy.getCaseItemStack());// add case to player
                        player.getInventory().addItem(caseManagerForBuy.getKeyItemStack());// add key to player
                        economy.withdrawPlayer(player, casePrice+keyPrice);// remove price from player balance
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                config.getString("LANGUAGE.SUCCESSFULLY_BOUGHT_SET")));// info message
                    } else {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                config.getString("LANGUAGE.NOT_ENOUGH_MONEY")));// error message
                    }
                } else {// buy case or key
                    if (!(sender instanceof Player)) {// if sender is not a player
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                config.getString("LANGUAGE.COMMAND_USABLE_ONLY_BY_PLAYER")));// send error message
                        return true;
                    }
                    Player player = (Player)sender;// get player
                    // A third argument other than case or key, in any letter case, returns false
                    // so Bukkit shows the usage.
                    if (args[2].toLowerCase().equals("case")) {// buy case
                        if (!caseManagerForBuy.section.isSet("CASE.PRICE")) {// if case can not selling
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                    config.getString("LANGUAGE.CASE_DO_NOT_SELLING")));// send error message
                            return true;
                        }
                        int casePrice = caseManagerForBuy.section.getInt("CASE.PRICE");// get case price
                        if (economy.getBalance(player) >= casePrice) {// have player enough money
                            player.getInventory().addItem(caseManagerForBuy.getCaseItemStack());// add case to player
                            economy.withdrawPlayer(player, casePrice);// remove price from player balance
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                    config.getString("LANGUAGE.SUCCESSFULLY_BOUGHT_CASE")));// info message
                        } else {
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                    config.getString("LANGUAGE.NOT_ENOUGH_MONEY")));// error message
                        }
                    } else if (args[2].toLowerCase().equals("key")) {// buy key
                        if (!caseManagerForBuy.section.isSet("KEY.PRICE")) {// if key can not selling
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                    config.getString("LANGUAGE.KEY_DO_NOT_SELLING")));// send error message
                            return true;
                        }
                        int keyPrice = caseManagerForBuy.section.getInt("KEY.PRICE");// get key price
                        if (economy.getBalance(player) >= keyPrice) {// have player enough money
                            player.getInventory().addItem(caseManagerForBuy.getKeyItemStack());// add key to player
                            economy.withdrawPlayer(player, keyPrice);// remove price from player balance
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                    config.getString("LANGUAGE.SUCCESSFULLY_BOUGHT_KEY")));// info message
                        } else {
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                    config.getString("LANGUAGE.NOT_ENOUGH_MONEY")));// error message
                        }
                    } else {
                        return false;// arguments are wrong
                    }
                }
                return true;

            case "reload":
                if (args.length > 1) {// if arguments are ok or wrong
                    return false;// arguments are wrong
                }
                if (sender.hasPermission("randomcase.reload")) {// if sender have permission to reload
                    try {// reload config
                        // Replaces the config object with the file on disk. Language and GUI
                        // values are read from config on each use, so they take effect at once.
                        config = YamlConfiguration.loadConfiguration(configFile);
                    } catch (Exception ignored) {
                        getLogger().log(Level.WARNING, "Can not reload config!");
                    }
                    // Empties the map in place, so the same map object is kept. Cases come back
                    // only when the task from loadCases runs, after the RELOADED message has been
                    // sent.
                    Iterator<Map.Entry<String, CaseManager>> casesIterator = cases.entrySet().iterator();// get iterator for scrolling list
                    while (casesIterator.hasNext()) {// scroll list
                        casesIterator.next();// get next elements
                        casesIterator.remove();// remove it from list
                    }
                    loadCases();// reload cases
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                            config.getString("LANGUAGE.RELOADED")));// info message
                } else {
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                            config.getString("LANGUAGE.HAVE_NOT_PERMISSION")));// send error message
                }
                return true;

            default:// unknown command
                return false;
        }
    }

    /**
     * Event of opening cases (on interact)
     * @param event event info
     */
    @EventHandler
    public void openCaseEvent(PlayerInteractEvent event) {// EventHandler of clicking on items
        // Left clicks and physical actions never open a case.
        if (event.getAction() == Action.RIGHT_CLICK_BLOCK || event.getAction() == Action.RIGHT_CLICK_AIR) {// if was click with right mouse button
            // The first case whose case item matches handles the click and returns, so a later
            // case that uses the same item is never reached.
            for (Map.Entry<String, CaseManager> entry : cases.entrySet()) {// check all cases
                CaseManager caseManager = entry.getValue();// get case in list

                // case clicked
                if (caseManager.getCaseItemStack().isSimilar(event.getItem())) {// if was click on case
                    if (event.getPlayer().hasPermission("randomcase.open." + caseManager.name)) {// if player have permission
                        // The case opens only if some stack in the inventory matches this case's
                        // key. One case and one key are then taken.
                        for (ItemStack key : event.getPlayer().getInventory().getContents()) {// check player inventory
                            if (caseManager.getKeyItemStack().isSimilar(key)) {// if player have this key
                                if (event.getItem().getAmount() > 1) {// if items in clicked stack more than 1
                                    event.getItem().setAmount(event.getItem().getAmount() - 1);// remove 1 item
                                } else {
                                    event.getPlayer().getInventory().removeItem(event.getItem());// remove the last item
                                }
                                if (key.getAmount() > 1) {// if items in key stack more than 1
                                    key.setAmount(key.getAmount() - 1);// remove 1 item
                                } else {
                                    event.getPlayer().getInventory().removeItem(key);// remove the last item
                                }
                                openCase(event.getPlayer(), caseManager);// open case
                                event.setCancelled(true);// cancel case item interact
                                return;
                            }
                        }
                        // Cancelled even without a key, so the right click does not go on to use
                        // the case item in its normal way.
                        event.setCancelled(true);// cancel case item interact
                        event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&',
                                config.getString("LANGUAGE.HAVE_NOT_KEY")));// send error message
                    } else {
                        event.setCancelled(true);// cancel case item interact
                        event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&',
                                config.getString("LANGUAGE.HAVE_NOT_PERMISSION")));// send error message
                    }
                    return;
                }

                // key clicked
                if (caseManager.getKeyItemStack().isSimilar(event.getItem())) {// if was click on key
                    // Keys are cancelled too, so right-clicking one does nothing on its own.
                    event.setCancelled(true);// cancel case item interact
                }
            }
        }
    }

    /**
     * Open case function
     */
    @SuppressWarnings("deprecation")
    public void openCase(Player player, CaseManager caseManager) {

        // sound task
        Sound sound = caseManager.getSound();
        if (sound != null) {
            player.playSound(player.getLocation(), sound,1,0);
        }

        // get mode (LEVEL 0, LEVEL 1 or LEVEL 2)
        switch (caseManager.section.getInt("CASE.MODE")) {
            // Mode 0 pays out at once, without a GUI.
            case 0:

                // just get drop and do it
                TextItemStack drop = caseManager.getRandomDrop();// get random drop
                if (drop.dropable) {// if the item can be dropped
                    player.getInventory().addItem(drop);// add item to inventory
                }
                if (drop.commands.size() > 0) {// if exists commands (link to TextItemStack class)
                    for (String command : drop.commands) {// run all commands (link to TextItemStack class)
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("%PLAYER%", player.getName()));
                    }
                }

                // send message
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("LANGUAGE.SUCCESSFULLY_OPENED_CASE")));
                return;

            // Mode 1 rolls items across slots 10 to 16 on a timer and pays out the one that stops
            // in slot 13.
            case 1:
                Inventory inventory = Bukkit.createInventory(player, 27, ChatColor.translateAlternateColorCodes('&', config.getString("GUI.GUI_NAME")));
                guiLevel1Inventories.add(inventory);// add this inventory to handlers list

                // The position of each key under GUI.DECORATIVE_ITEMS decides its slot: entries 0
                // to 9 fill slots 0 to 9 and entries 10 to 19 fill slots 17 to 26. The section
                // therefore needs at least 20 entries.
                ArrayList<ItemStack> decorativeItemList = config.getConfigurationSection("GUI.DECORATIVE_ITEMS").getKeys(false).stream().map(
                        name -> {return TextItemStack.parse(config.getConfigurationSection("GUI.DECORATIVE_ITEMS."+name));})
                        .collect(Collectors.toCollection(ArrayList::new));

                // Together with slots 10 to 16 and the loop below, this fills all 27 slots.
                for (int i=0; i <= 9; i++) {// set decorative items at up
                    inventory.setItem(i, decorativeItemList.get(i));
                }

                // set random items
                inventory.setItem(10, caseManager.getRandomDrop());
                inventory.setItem(11, caseManager.getRandomDrop());
                inventory.setItem(12, caseManager.getRandomDrop());
                inventory.setItem(13, caseManager.getRandomDrop());
                inventory.setItem(14, caseManager.getRandomDrop());
                inventory.setItem(15, caseManager.getRandomDrop());
                inventory.setItem(16, caseManager.getRandomDrop());

                // The offset of 7 maps entries 10 to 19 onto slots 17 to 26, the slots after the
                // seven rolling slots 10 to 16.
                for (int i=10; i <= 19; i++) {// set decorative items at down
                    inventory.setItem(i+7, decorativeItemList.get(i));
                }

                player.openInventory(inventory);// open inventory

                List<Integer> changing_delay = config.getIntegerList("GUI.CHANGING_ITEMS_DELAY");// get timings when items are scrolling
                // Local to this opening, so two openings running at once each keep their own
                // rolled drops. Only the scroll tasks add to it, one drop per delay entry.
                ArrayList<TextItemStack> drops = new ArrayList<>();
                int allTime = 0;
                for (Integer delay : changing_delay) {// for every stage of SCROLLING_ITEMS

                    // Delays add up, so each entry is the gap after the previous scroll. Delays 2,
                    // 4 and 6 schedule scrolls at ticks 2, 6 and 12, and allTime ends at 12.
                    allTime += delay;// all time of loop

                    // delay task
                    Bukkit.getScheduler().runTaskLater(this, ()->{
                        // scrolling items in inventory
                        inventory.setItem(10, inventory.getItem(11));
                        inventory.setItem(11, inventory.getItem(12));
                        inventory.setItem(12, inventory.getItem(13));

                        inventory.setItem(13, inventory.getItem(14));
                        inventory.setItem(14, inventory.getItem(15));
                        inventory.setItem(15, inventory.getItem(16));

                        // scrolling drops
                        TextItemStack scrolledDrop = caseManager.getRandomDrop();// get random drop
                        drops.add(scrolledDrop);// add drop to another list
                        inventory.setItem(16, scrolledDrop);// add drop to inventory
                    }, allTime);// delay (of time of the previous iteration + the time from the list)
                }// exit from loop

                // Clears the rolling row except slot 13, so only the winning item stays visible.
                // With allTime 12 and GUI.CLOSING_GUI_TIME 40 this runs at tick 32, halfway
                // between the last scroll and the payout at tick 52.
                Bukkit.getScheduler().runTaskLater(this, ()->{
                    inventory.setItem(10, new ItemStack(Material.AIR));
                    inventory.setItem(11, new ItemStack(Material.AIR));
                    inventory.setItem(12, new ItemStack(Material.AIR));

                    inventory.setItem(14, new ItemStack(Material.AIR));
                    inventory.setItem(15, new ItemStack(Material.AIR));
                    inventory.setItem(16, new ItemStack(Material.AIR));
                }, allTime + config.getLong("GUI.CLOSING_GUI_TIME")/2);

                // remove inventory after some time
                Bukkit.getScheduler().runTaskLater(this, ()->{

                    // The winner is the item left in slot 13, which the clearing task keeps. Each
                    // scroll puts the newest drop into slot 16 and every later scroll moves it one
                    // slot left, so after the last scroll slot 13 holds the drop added three
                    // scrolls earlier. With five delays, drops holds five items and index 1 is the
                    // one in the centre. GUI.CHANGING_ITEMS_DELAY therefore needs at least four
                    // entries.
                    TextItemStack wantedDrop = drops.get(drops.size()-4);// get wanted drop
                    if (wantedDrop.dropable) {// if the item can be dropped
                        player.getInventory().addItem(wantedDrop);// add item to inventory
                    }
                    if (wantedDrop.commands.size() > 0) {// if exists commands (link to TextItemStack class)
                        for (String command : wantedDrop.commands) {// run all commands (link to TextItemStack class)
                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("%PLAYER%", player.getName()));
                        }
                    }

                    inventory.clear();// clear inventory
                    if (inventory.equals(player.getOpenInventory().getTopInventory())) {// if player sees inventory
                        player.closeInventory();// close
                    }
                    guiLevel1Inventories.remove(inventory);// remove inventory from handlers list

                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("LANGUAGE.SUCCESSFULLY_OPENED_CASE")));// send message

                }, allTime + config.getLong("GUI.CLOSING_GUI_TIME"));
                break;

            // Mode 2 lets the player pick one of 27 chests; the payout happens in
            // cancelClickOnGUI.
            case 2:
                Inventory chestInventory = Bukkit.createInventory(player, 27, ChatColor.translateAlternateColorCodes('&', config.getString("GUI.GUI_NAME")));
                ArrayList<TextItemStack> dropList = new ArrayList<>();// list of random items

                for (int i=0; i<27; i++) {
                    // The stack size numbers the chests 1 to 27, so each slot looks different. The
                    // drop behind slot i is dropList index i.
                    TextItemStack chest = new TextItemStack(Material.CHEST);// create chest
                    chest.setAmount(i+1);// change amount of items in this chest

                    TextItemStack chestDrop = caseManager.getRandomDrop();// get random drop

                    chestInventory.setItem(i, chest);// set item to inventory
                    dropList.add(i, chestDrop);// set random item to item list
                }
                player.openInventory(chestInventory);// open inventory
                // Registered only after all drops are rolled; the click handler uses the clicked
                // raw slot directly as an index into this list.
                guiLevel2Inventories.put(chestInventory, dropList);

                break;
        }
    }

    /**
     * Check if player is online
     * @param name name of the player
     * @return true if player is online
     */
    private boolean isOnline(String name) {
        // Only a whole, exact name counts, so a partial name is treated as offline.
        return Bukkit.getPlayerExact(name)!=null;
    }


    /**
     * load cases to the RandomCase plugin
     */
    private void loadCases() {
        // The task runs on the main thread at the next server tick. Until then, both during
        // onEnable and after a reload, the cases map is empty.
        Bukkit.getScheduler().runTask(this, ()->{// run as a task (to not prevent new iteration of the main loop)
            ConfigurationSection cs;// config
            if ((cs = config.getConfigurationSection("CASES")) != null) {// get section of cases from config
                cs.getKeys(false).stream().forEach(key->{// get cases list from section
                    CaseManager caseManager = new CaseManager(key);
                    caseManager.load();// load case manager
                    cases.put(key, caseManager);// add case to list
                });
            }
        });
    }
}

package ua.bravobex.bukkit_project.random_case;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.logging.Level;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class RandomCase extends JavaPlugin implements Listener {
	// Link to the plugin object, so we can use it from all classes without instances
	public static RandomCase plugin;

	// Case name mapped to its case manager
	public HashMap<String, CaseManager> cases = new HashMap<String, CaseManager>();
	// Open case GUI inventories mapped to their opening mode
	public HashMap<Inventory, Integer> guiInventories = new HashMap<Inventory, Integer>();



	@Override
	public void onLoad() {
		// Save config file in local folder
		this.saveDefaultConfig();
		// Sync embedded and local config
		this.getConfig().options().copyDefaults(true);
		// Show module load message
		this.getLogger().log(Level.INFO, "Loaded");
	}
	@Override
	public void onEnable() {
		// The static reference is set before cases are loaded, so code reached from loadCases can
		// use it.
		plugin = this;
		this.getServer().getPluginManager().registerEvents(this, this);
		this.loadCases();
		this.getLogger().log(Level.INFO, "Enabled");
	}
	@Override
	public void onDisable() {
		this.getLogger().log(Level.INFO, "Disabled");
	}

	@EventHandler
	public void cancelClickOnGUI(InventoryClickEvent event) {
		// Any inventory registered in guiInventories refuses clicks, whoever is viewing it.
		if(this.guiInventories.containsKey(event.getInventory()))
			event.setCancelled(true);
	}
	@EventHandler
	public void cancelDragOnGUI(InventoryDragEvent event) {
		if(this.guiInventories.containsKey(event.getInventory()))
			event.setCancelled(true);
	}

	@EventHandler
	public void openCaseEvent(PlayerInteractEvent event) {
		// Only handle right clicks
		if(event.getAction() != Action.RIGHT_CLICK_BLOCK && event.getAction() != Action.RIGHT_CLICK_AIR)
			return;
		// Loop through each case from the file to check each of them
		for(Map.Entry<String, CaseManager> entry : cases.entrySet()) {
			// Cases are checked in map order and the first one whose display name and lore both
			// match the held item is handled. The method then returns, so later cases are not
			// checked.
			CaseManager manager = entry.getValue();
			// Check if the player is right-clicking with this case
			if(event.getItem() != null && event.getItem().hasItemMeta() && event.getItem().getItemMeta().getDisplayName().equals(manager.getCaseDisplayName()) &&
				                event.getItem().getItemMeta().getLore().equals(manager.getCaseLore())) {
				// Check that the player has permission to use the case
				if(!event.getPlayer().hasPermission("randomcase.open." + manager.name)) {
					// Otherwise, cancel the event
					event.setCancelled(true);
					// The interaction is cancelled as well, so the case item does nothing else
					// when the player lacks permission.
					event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("LANGUAGE.HAVE_NOT_PERMISSION", StandardConfigValue.LANGUAGE__HAVE_NOT_PERMISSION)));
					return;
				}
				// Loop through each item from the player's inventory to check if a case key is in it
				for(ItemStack itemStack : event.getPlayer().getInventory().getContents()) {
					// getContents returns empty slots as null entries.
					if(itemStack == null)
						continue;
					// Check that the item from the inventory and the case key have a name and that they coincide
					if(itemStack.hasItemMeta() && itemStack.getItemMeta().getDisplayName().equals(manager.getKeyDisplayName()) &&
																		              itemStack.getItemMeta().getLore().equals(manager.getKeyLore())) {
						// If the case amount is greater than 1, then we reduce it by 1, otherwise, we remove it from the inventory
						if(event.getItem().getAmount() > 1)
							event.getItem().setAmount(event.getItem().getAmount() - 1);
						else
							event.getPlayer().getInventory().removeItem(event.getItem());
						// If the key amount is greater than 1, then we reduce it by 1, otherwise, we remove it from the inventory
						if(itemStack.getAmount() > 1)
							itemStack.setAmount(itemStack.getAmount() - 1);
						else
							event.getPlayer().getInventory().removeItem(itemStack);
						// Open the case
						this.openCase(event.getPlayer(), manager);
						// Cancel the event
						event.setCancelled(true);
						return;
					}
				}
				// If the key is not found, then cancel the event
				event.setCancelled(true);
				event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("LANGUAGE.HAVE_NOT_KEY", StandardConfigValue.LANGUAGE__HAVE_NOT_KEY)));
				return;
			}
			// Check if the player right-clicked with a key
			else if(event.getItem() != null && event.getItem().hasItemMeta() && event.getItem().getItemMeta().getDisplayName().equals(manager.getKeyDisplayName()) &&
					                                                                                                 event.getItem().getItemMeta().getLore().equals(manager.getKeyLore())) {
				// If so, cancel the event
				event.setCancelled(true);
			}
		}
	}

	/**
	 * RandomCase commands
	 *   randomcase.force_case.<name> randomcase.force_key.<name> randomcase.force_open.<name>
	 * @param sender    - Message Sender
	 * @param cmd       - Command
	 * @param label     - Command alias
	 * @param args      - Command arguments
	 * @return
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Check if the sender is a player, If not, send a message to the sender and complete the command
		if(!(sender instanceof Player)) {
			// Only players can use the commands, so the later casts and inventory changes always
			// have a player.
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().
					getString("LANGUAGE.COMMAND_USABLE_ONLY_BY_PLAYER", StandardConfigValue.LANGUAGE__COMMAND_USABLE_ONLY_BY_PLAYER)));
			return true;
		}
		// Check if the player has specified an action
		if(args.length == 0)
			return false;
		// Convert the sender to a player
		Player player = (Player)sender;
		// Check what action the player specified and complete the command
		switch(args[0].toLowerCase()) {
			// If this is case opening, then complete the case opening command
			case "open":
				// Check if a case name is specified
				if(args.length < 2)
					return false;
				// Check if the player has permission to force open the case
				if(!player.hasPermission("randomcase.force_open." + args[1])) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("LANGUAGE.HAVE_NOT_PERMISSION", StandardConfigValue.LANGUAGE__HAVE_NOT_PERMISSION)));
					return true;
				}
				// Only the action word is lowercased; the case name is looked up exactly as typed.
				CaseManager manager = this.cases.get(args[1]);
				// Check that such a case exists
				if(manager == null) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("LANGUAGE.UNKNOWN_CASE", StandardConfigValue.LANGUAGE__UNKNOWN_CASE).replace("%NAME%", args[1])));
					return true;
				}
				// Check if a player is specified to open
				if(args.length == 2) {
					// If not, then open the case for the sender
					this.openCase(player, manager);
					return true;
				}
				// Check if the player has permission to open a case for others
				if(!player.hasPermission("randomcase.force_open.other." + args[1])) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("LANGUAGE.HAVE_NOT_PERMISSION", StandardConfigValue.LANGUAGE__HAVE_NOT_PERMISSION)));
					return true;
				}
				// Check if the specified player is online
				if(!isOnline(args[2])) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("LANGUAGE.PLAYER_NOT_ONLINE", StandardConfigValue.LANGUAGE__PLAYER_NOT_ONLINE).replace("%NAME%", args[2])));
					return true;
				}
				// If all is well, then open the case for the specified player
				this.openCase(Bukkit.getPlayer(args[2]), manager);
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().
						getString("LANGUAGE.SUCCESSFULLY_OPENED_CASE_FOR_PLAYER",
	                                  	StandardConfigValue.LANGUAGE__SUCCESSFULLY_OPENED_CASE_FOR_PLAYER).replace("%PLAYER%", args[2])));
				break;
			// If this is the issuance of the case, then complete the case issue command
			case "case":
				// Check if a case name is specified
				if(args.length < 2)
					return false;
				// Check if the player has permission to receive the case
				if(!player.hasPermission("randomcase.force_case." + args[1])) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("LANGUAGE.HAVE_NOT_PERMISSION", StandardConfigValue.LANGUAGE__HAVE_NOT_PERMISSION)));
					return true;
				}
				manager = this.cases.get(args[1]);
				// Check that such a case exists
				if(manager == null) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("LANGUAGE.UNKNOWN_CASE", StandardConfigValue.LANGUAGE__UNKNOWN_CASE).replace("%NAME%", args[1])));
					return true;
				}
				// Check if a player is specified to receive the case
				if(args.length == 2) {
					// If not, then give the case to the sender
					player.getInventory().addItem(manager.getCaseItemStack());
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().
							getString("LANGUAGE.SUCCESSFULLY_GET_CASE",
									StandardConfigValue.LANGUAGE__SUCCESSFULLY_GET_CASE).replace("%NAME%", args[1])));
					return true;
				}
				// Check if the player has permission to give a case to others
				if(!player.hasPermission("randomcase.force_case.other." + args[1])) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("LANGUAGE.HAVE_NOT_PERMISSION", StandardConfigValue.LANGUAGE__HAVE_NOT_PERMISSION)));
					return true;
				}
				// Check if the specified player is online
				if(!isOnline(args[2])) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("LANGUAGE.PLAYER_NOT_ONLINE", StandardConfigValue.LANGUAGE__PLAYER_NOT_ONLINE).replace("%NAME%", args[2])));
					return true;
				}
				// If all is well, then give the case to the specified player
				Bukkit.getPlayer(args[2]).getInventory().addItem(manager.getCaseItemStack());
				Bukkit.getPlayer(args[2]).sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().
						getString("LANGUAGE.SUCCESSFULLY_GET_CASE",
								StandardConfigValue.LANGUAGE__SUCCESSFULLY_GET_CASE).replace("%NAME%", args[1])));
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().
						getString("LANGUAGE.SUCCESSFULLY_GIVE_CASE",
								StandardConfigValue.LANGUAGE__SUCCESSFULLY_GIVE_CASE).replace("%NAME%", args[1]).replace("%PLAYER%", args[2])));
				break;
			// If this is key issuance, then complete the key issue command
			case "key":
				// Check if a case name is specified
				if(args.length < 2)
					return false;
				// Check if the player has permission to receive the key
				if(!player.hasPermission("randomcase.force_key." + args[1])) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("LANGUAGE.HAVE_NOT_PERMISSION", StandardConfigValue.LANGUAGE__HAVE_NOT_PERMISSION)));
					return true;
				}
				manager = this.cases.get(args[1]);
				// Check that such a case exists
				if(manager == null) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("LANGUAGE.UNKNOWN_CASE", StandardConfigValue.LANGUAGE__UNKNOWN_CASE).replace("%NAME%", args[1])));
					return true;
				}
				// Check if a player is specified to receive the key
				if(args.length == 2) {
					// If not, then give the key to the sender
					player.getInventory().addItem(manager.getKeyItemStack());
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().
							getString("LANGUAGE.SUCCESSFULLY_GET_KEY",
									StandardConfigValue.LANGUAGE__SUCCESSFULLY_GET_KEY).replace("%NAME%", args[1])));
					return true;
				}
				// Check if the player has permission to give a key to others
				if(!player.hasPermission("randomcase.force_key.other." + args[1])) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("LANGUAGE.HAVE_NOT_PERMISSION", StandardConfigValue.LANGUAGE__HAVE_NOT_PERMISSION)));
					return true;
				}
				// Check if the specified player is online
				if(!isOnline(args[2])) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("LANGUAGE.PLAYER_NOT_ONLINE", StandardConfigValue.LANGUAGE__PLAYER_NOT_ONLINE).replace("%NAME%", args[2])));
					return true;
				}
				// If all is well, then give the key to the specified player
				Bukkit.getPlayer(args[2]).getInventory().addItem(manager.getKeyItemStack());
				Bukkit.getPlayer(args[2]).sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().
						getString("LANGUAGE.SUCCESSFULLY_GET_KEY",
								StandardConfigValue.LANGUAGE__SUCCESSFULLY_GET_KEY).replace("%NAME%", args[1])));
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().
						getString("LANGUAGE.SUCCESSFULLY_GIVE_KEY",
								StandardConfigValue.LANGUAGE__SUCCESSFULLY_GIVE_KEY).replace("%NAME%", args[1]).replace("%PLAYER%", args[2])));
				break;
			// Otherwise, complete the command and return an error to the sender
			default:
				return false;
		}
		return true;
	}

	/**
	 * Open the specified case for the specified player
	 * @param player    - Player
	 * @param manager   - Case manager
	 */
	public void openCase(Player player, CaseManager manager) {
		// Mode 0 gives the item at once and mode 1 plays the GUI roll. The default is 1, and any
		// other value matches no branch and gives nothing.
		switch(manager.section.getInt("CASE.MODE", 1)) {
			// If the case opening mode is in the form of a chat message
			case 0:
				// Pick a random item from the drop list and give it to the player
				TextItemStack itemStack = manager.getDropList().get(new Random().nextInt(manager.getDropList().size()));
				player.getInventory().addItem(itemStack);
				// Send a message to the player about the successful opening of the case
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().
						getString("LANGUAGE.SUCCESSFULLY_OPENED_CASE",
		                         		StandardConfigValue.LANGUAGE__SUCCESSFULLY_OPENED_CASE)));
				break;
			// If the case opening mode is in the form of a GUI
			case 1:
				// Create an opening inventory for the player and add it to the expected inventories
				Inventory inventory = Bukkit.createInventory(player, 27, manager.getCaseDisplayName());
				// The inventory is registered before it is opened so the click and drag handlers
				// already cancel moves on the first frame. It stays registered until the final
				// task removes it.
				this.guiInventories.put(inventory, 1);
				// Get the materials of the decorative items for the top and bottom rows
				List<?> list = this.getConfig().getList("GUI.DECORATIVE_ITEMS", StandardConfigValue.GUI__DECORATIVE_ITEMS);
				// Each entry is turned into a string and resolved by Material.valueOf. A name that
				// is not an exact enum constant throws here.
				ArrayList<Material> itemList = list.stream().map(material -> Material.valueOf(String.valueOf(material))).
						                       collect(Collectors.toCollection(ArrayList::new));
				// Put the top items into the inventory
				for(int i = 0; i <= 9; i++)
					inventory.setItem(i, new ItemStack(itemList.get(i)));
				// Fill the inventory with random items
				inventory.setItem(10, manager.getDropList().get(new Random().nextInt(manager.getDropList().size())));
				inventory.setItem(11, manager.getDropList().get(new Random().nextInt(manager.getDropList().size())));
				inventory.setItem(12, manager.getDropList().get(new Random().nextInt(manager.getDropList().size())));
				inventory.setItem(13, manager.getDropList().get(new Random().nextInt(manager.getDropList().size())));
				inventory.setItem(14, manager.getDropList().get(new Random().nextInt(manager.getDropList().size())));
				inventory.setItem(15, manager.getDropList().get(new Random().nextInt(manager.getDropList().size())));
				inventory.setItem(16, manager.getDropList().get(new Random().nextInt(manager.getDropList().size())));
				// Add the bottom items to the inventory
				for(int i = 10; i <= 19; i++)
					inventory.setItem(i + 7, new ItemStack(itemList.get(i)));
				// Open it for the player
				player.openInventory(inventory);
				// Get the list of delays in ticks after which the items shift
				List<Integer> changing_delay = this.getConfig().getList("GUI.CHANGING_ITEMS_DELAY", StandardConfigValue.GUI__CHANGING_ITEMS_DELAY).
						                       stream().map(item -> Integer.valueOf(String.valueOf(item))).collect(Collectors.toList());
				// Items shifted into the GUI, used to pick the winning item
				ArrayList<TextItemStack> drops = new ArrayList<TextItemStack>();
				// Sum of all shift delays, to wait this long before the player gets the item
				int allTime = 0;
				// Schedule a shift of the items for each delay
				for(Integer delay : changing_delay) {
					// Increase the variable by the delay
					allTime += delay;
					// We schedule the execution of the shift after the specified delay
					Bukkit.getScheduler().runTaskLater(this, () -> {
						// Each shift moves slots 11..16 one step left, dropping the item in slot
						// 10, then puts a fresh random drop into slot 16. The drop is recorded so
						// the final task knows what ended up in the middle.
						inventory.setItem(10, inventory.getItem(11));
						inventory.setItem(11, inventory.getItem(12));
						inventory.setItem(12, inventory.getItem(13));
						inventory.setItem(13, inventory.getItem(14));
						inventory.setItem(14, inventory.getItem(15));
						inventory.setItem(15, inventory.getItem(16));
						TextItemStack drop = manager.getDropList().get(new Random().nextInt(manager.getDropList().size()));
						drops.add(drop);
						inventory.setItem(16, drop);
					}, allTime);
				}
				// We plan what the player will receive at the end of the twist
				Bukkit.getScheduler().runTaskLater(this, () -> {
					// Take the item in the middle slot and give it to the player
					TextItemStack wantedDrop = drops.get(drops.size() - 4);
					// A drop that is not dropable gives no item and only runs its commands.
					// Commands run as the console, with %PLAYER% replaced by the player's name.
					if(wantedDrop.dropable)
						player.getInventory().addItem(wantedDrop);
					if(wantedDrop.commands.size() > 0)
						for(String command : wantedDrop.commands)
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("%PLAYER%", player.getName()));
					player.closeInventory();
					// The inventory is cleared so the displayed drops cannot be taken after it
					// closes. It is then removed from the map so the handlers stop cancelling for
					// it.
					inventory.clear();
					this.guiInventories.remove(inventory);
					// Send a message to the player about the successful opening of the case
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().
							getString("LANGUAGE.SUCCESSFULLY_OPENED_CASE",
									StandardConfigValue.LANGUAGE__SUCCESSFULLY_OPENED_CASE)));
					// Run after the delay specified in the config
				}, allTime + this.getConfig().getLong("GUI.CLOSING_GUI_TIME", StandardConfigValue.GUI__CLOSING_GUI_TIME));
				break;
		}
	}

	/**
	 * Check that the player is online
	 * @param name - Nickname
	 * @return
	 */
	private boolean isOnline(String name) {
		return Bukkit.getPlayerExact(name) != null;
	}

	/**
	 * Adding cases
	 */
	private void loadCases() {
		// Load the cases on the next tick
		Bukkit.getScheduler().runTask(this, () -> {
			// Initialize the configuration file loading container
			ConfigurationSection cs;
			// If such a container is present, then do all the actions below
			if((cs = this.getConfig().getConfigurationSection("CASES")) != null) {
				cs.getKeys(false).stream().forEach(key -> {
					// Each key under CASES becomes both the case name and the map key. Command
					// lookups must therefore match it exactly, including case.
					CaseManager manager = new CaseManager(key);
					// Load the case
					manager.load();
					// We put it in the container
					this.cases.put(key, manager);
				});
			}
		});
	}
}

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

@SuppressWarnings({"SameParameterValue", "Duplicates", "unused", "WeakerAccess"})
public class RandomCase extends JavaPlugin implements Listener {

	//Static
	public static RandomCase plugin;


	//Config
	public File configFile;
	// Reassigned by the reload command, so every lookup reads the latest file.
	public FileConfiguration config;
	public Economy economy = null;

	//Cases list
	public HashMap<String, CaseManager> cases = new HashMap<>();

	//Options
	public HashSet<Inventory> guiLevel1Inventories = new HashSet<>();
	// Maps each chest-pick GUI to its 27 drops by slot. An entry lives only until the first chest click.
	public HashMap<Inventory, List<TextItemStack>> guiLevel2Inventories = new HashMap<>();


	@Override
	public void onLoad() {

		// Writes the bundled config.yml only when no file exists yet. An existing config is kept.
		saveResource("config.yml", false);


		getLogger().log(Level.INFO, "Loaded");

	}

	@Override
	public void onEnable() {

		//Plugin static
		plugin = this;


		//Registering events
		getServer().getPluginManager().registerEvents(this, this);


		//Loading config
		loadConfig();

		//Loading cases
		loadCases();

		//Loading economy (disabled unless SETTINGS.USE_VAULT is true in config)
		if (config.getBoolean("SETTINGS.USE_VAULT")) {
			setupEconomy();
		}


		getLogger().log(Level.INFO, "Enabled");
	}

	@Override
	public void onDisable() {

		getLogger().log(Level.INFO, "Disabled");
	}


	/**
	 * Loading config
	 */
	private void loadConfig() {

		configFile = new File(getDataFolder().getAbsolutePath(), "config.yml");

		// A missing or unreadable file yields an empty configuration rather than an exception.
		config = YamlConfiguration.loadConfiguration(configFile);

		//Loading defaults
		config.options().copyDefaults(true);

		try {
			config.save(configFile);
		} catch (Exception e) {
			getLogger().log(Level.WARNING, "Can not save config!");
		}
	}

	/**
	 * Setup economy
	 */
	private boolean setupEconomy() {
		// Returns true only when Vault is enabled and an Economy provider is registered.
		if (getServer().getPluginManager().isPluginEnabled("Vault")) {
			RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(Economy.class);
			if (economyProvider != null) {
				economy = economyProvider.getProvider();
			}
			return (economy != null);
		}
		return false;
	}


	//Cases gui is lock up
	@EventHandler
	public void cancelClickOnGUI(InventoryClickEvent event) {

		// Level 1 GUIs are display-only. Every click in them is cancelled.
		if (guiLevel1Inventories.contains(event.getInventory())) { event.setCancelled(true); }

		if (guiLevel2Inventories.containsKey(event.getInventory())) {
			event.setCancelled(true);

			// The drop list is filled in slot order 0-26, so the clicked raw slot selects the
			// drop hidden under that chest. Other raw slots are the player's own inventory or
			// outside the window.
			if (event.getRawSlot() < 0 || event.getRawSlot() >= 27) { return; }
			TextItemStack drop = guiLevel2Inventories.get(event.getInventory()).get(event.getRawSlot());

			if (drop.dropable) { event.getWhoClicked().getInventory().addItem(drop); } //Giving item to player

			if (drop.commands.size() > 0) { //Executing drop commands
				for (String command : drop.commands) {
					Bukkit.dispatchCommand(Bukkit.getConsoleSender(),
							command.replace("%PLAYER%", event.getWhoClicked().getName())
					);
				}
			}


			event.getWhoClicked().sendMessage(ChatColor.translateAlternateColorCodes('&',
					config.getString("LANGUAGE.SUCCESSFULLY_OPENED_CASE")
			)); //Successfully opened case (sending message)


			final Inventory dropInventory = event.getInventory();

			// Fills every slot with the drop stored for it, which shows what the other chests
			// held.
			for (int i = 0; i < 27; i++) {
				dropInventory.setItem(i, guiLevel2Inventories.get(event.getInventory()).get(i));
			}

			// Moving the inventory from the level 2 map to the level 1 set keeps clicks cancelled
			// but stops any further reward, so one chest pick pays out only once.
			guiLevel1Inventories.add(dropInventory);
			guiLevel2Inventories.remove(event.getInventory());


			Bukkit.getScheduler().runTaskLater(plugin, () -> {
				dropInventory.clear();
				guiLevel1Inventories.remove(dropInventory);

				// Closes only if this GUI is still the player's top inventory, so a different
				// inventory opened in the meantime stays open.
				if (dropInventory.equals(event.getWhoClicked().getOpenInventory().getTopInventory())) {
					event.getWhoClicked().closeInventory();
				}
			}, config.getLong("GUI.CLOSING_GUI_TIME"));
		}
	}

	@EventHandler
	public void cancelDragOnGUI(InventoryDragEvent event) {
		if (guiLevel1Inventories.contains(event.getInventory())) { event.setCancelled(true); }

		if (guiLevel2Inventories.containsKey(event.getInventory())) {
			event.setCancelled(true);
		}
	}


	//Commands
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		//If command sender are not player
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
					config.getString("LANGUAGE.COMMAND_USABLE_ONLY_BY_PLAYER")
			)); //Command usable only by player

			return true;
		}

		//If command sender are player
		Player player = (Player) sender;


		if (args.length == 0) {

			player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aRandomCase created by &c&lExampleDev&0!"));
			return true;
		}

		switch (args[0].toLowerCase()) {


			//Force open case
			case "open": {

				// Returning false lets Bukkit show the command's usage text.
				if(args.length < 2) {
					return false;
				}

				//If player have permission
				if (player.hasPermission("randomcase.force_open." + args[1])) {

					CaseManager caseManager = cases.get(args[1]); //Getting case by name

					//If case don't exist
					if (caseManager == null) {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&',
								config.getString("LANGUAGE.UNKNOWN_CASE")
										.replace("%NAME%", args[1])
						)); //Unknown case (sending message)
						return true;
					} else {

						if(args.length == 2) { //Force open case for yourself
							openCase(player, caseManager); //Opening case
							return true;
						}

						else { //Force open case for another player

							// Acting on another player needs the separate .other. permission in
							// addition to the base one.
							if(player.hasPermission("randomcase.force_open.other." + args[1])) { //If you have permissions to force open cases for another player

								if(isOnline(args[2])) { //If player is online
									openCase(Bukkit.getPlayer(args[2]), caseManager); //Opening case for the another player
									player.sendMessage(ChatColor.translateAlternateColorCodes('&',
											config.getString("LANGUAGE.SUCCESSFULLY_OPENED_CASE_FOR_PLAYER")
													.replace("%PLAYER%", args[2])
									)); //Successfully opened case for player [name] (sending message)
									return true;
								}
								else {
									player.sendMessage(ChatColor.translateAlternateColorCodes('&',
											config.getString("LANGUAGE.PLAYER_NOT_ONLINE")
													.replace("%NAME%", args[2])
									)); //Player [name] not online (sending message)
									return true;
								}
							}
							else {
								player.sendMessage(ChatColor.translateAlternateColorCodes('&',
										config.getString("LANGUAGE.HAVE_NOT_PERMISSION")
								)); //Have not permission (sending message)
								return true;
							}
						}
					}
				}
				else {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&',
							config.getString("LANGUAGE.HAVE_NOT_PERMISSION")
					)); //Have not permission (sending message)
					return true;
				}
			}


			//Force give case
			case "case": {

				if(args.length < 2) {
					return false;
				}

				if(player.hasPermission("randomcase.force_case." + args[1])) {

					CaseManager caseManager = cases.get(args[1]);

					if(caseManager == null) {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&',
								config.getString("LANGUAGE.UNKNOWN_CASE")
										.replace("%NAME%", args[1])
						)); //Unknown case (sending message)
						return true;
					}

					else {

						if(args.length == 2) { //Getting case for yourself
							player.getInventory().addItem(caseManager.getCaseItemStack()); //Adding item
							player.sendMessage(ChatColor.translateAlternateColorCodes('&',
									config.getString("LANGUAGE.SUCCESSFULLY_GET_CASE")
											.replace("%NAME%", args[1])
							)); //Successfully got case [name] (sending message)
							return true;
						}

						else { //Giving someone case

							if(player.hasPermission("randomcase.force_case.other." + args[1])) { //Have permission

								if(isOnline(args[2])) { //Player online
									Bukkit.getPlayer(args[2]).getInventory().addItem(caseManager.getCaseItemStack());
									Bukkit.getPlayer(args[2]).sendMessage(ChatColor.translateAlternateColorCodes('&',
											config.getString("LANGUAGE.SUCCESSFULLY_GET_CASE")
													.replace("%NAME%", args[1])
									)); //Successfully got case [name] (sending message) to the another player

									player.sendMessage(ChatColor.translateAlternateColorCodes('&',
											config.getString("LANGUAGE.SUCCESSFULLY_GIVE_CASE")
													.replace("%NAME%", args[1])
													.replace("%PLAYER%", args[2])
									)); //Successfully give case [name] to [player] (sending message) to the force player

									return true;
								}
								else { //Player offline
									player.sendMessage(ChatColor.translateAlternateColorCodes('&',
											config.getString("LANGUAGE.PLAYER_NOT_ONLINE")
													.replace("%NAME%", args[2])
									)); //Player [name] not online (sending message)
									return true;
								}
							}
							else { //Have not permission
								player.sendMessage(ChatColor.translateAlternateColorCodes('&',
										config.getString("LANGUAGE.HAVE_NOT_PERMISSION")
								)); //Have not permission (sending message)
								return true;
							}
						}
					}
				}
				else { //Have not permission
					player.sendMessage(ChatColor.translateAlternateColorCodes('&',
							config.getString("LANGUAGE.HAVE_NOT_PERMISSION")
					)); //Have not permission (sending message)
					return true;
				}
			}


			//Force give key
			case "key": {

				if(args.length < 2) {
					return false;
				}

				if(player.hasPermission("randomcase.force_key." + args[1])) {

					CaseManager caseManager = cases.get(args[1]);

					if(caseManager == null) {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&',
								config.getString("LANGUAGE.UNKNOWN_CASE")
										.replace("%NAME%", args[1])
						)); //Unknown case (sending message)
						return true;
					}

					else {

						if(args.length == 2) { //Get key for yourself
							player.getInventory().addItem(caseManager.getKeyItemStack());
							player.sendMessage(ChatColor.translateAlternateColorCodes('&',
									config.getString("LANGUAGE.SUCCESSFULLY_GET_KEY")
											.replace("%NAME%", args[1])
							)); //Successfully got key for [name] (sending message)
							return true;
						}

						else { //Give players key

							if(player.hasPermission("randomcase.force_key.other." + args[1])) {

								if(isOnline(args[2])) {
									Bukkit.getPlayer(args[2]).getInventory().addItem(caseManager.getKeyItemStack());
									Bukkit.getPlayer(args[2]).sendMessage(ChatColor.translateAlternateColorCodes('&',
											config.getString("LANGUAGE.SUCCESSFULLY_GET_KEY")
													.replace("%NAME%", args[1])
									)); //Successfully got key for [name] (sending message) to subject player

									player.sendMessage(ChatColor.translateAlternateColorCodes('&',
											config.getString("LANGUAGE.SUCCESSFULLY_GIVE_KEY")
													.replace("%NAME%", args[1])
													.replace("%PLAYER%", args[2])
									)); //Successfully give key for [name] to [player] (sending message) to the force player
									return true;
								}
								else {
									player.sendMessage(ChatColor.translateAlternateColorCodes('&',
											config.getString("LANGUAGE.PLAYER_NOT_ONLINE")
													.replace("%NAME%", args[2])
									)); //Player [name] not online (sending message)
									return true;
								}
							}
							else { //Have not permission
								player.sendMessage(ChatColor.translateAlternateColorCodes('&',
										config.getString("LANGUAGE.HAVE_NOT_PERMISSION")
								)); //Have not permission (sending message)
								return true;
							}
						}
					}
				}
				else { //Have not permission
					player.sendMessage(ChatColor.translateAlternateColorCodes('&',
							config.getString("LANGUAGE.HAVE_NOT_PERMISSION")
					)); //Have not permission (sending message)
					return true;
				}
			}


			case "buy": {

				if(args.length < 2) {
					return false;
				}

				if(player.hasPermission("randomcase.buy." + args[1])) { //If player have permission to buy case/key

					CaseManager caseManager = cases.get(args[1]); //Getting case by name

					if(caseManager == null) {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&',
								config.getString("LANGUAGE.UNKNOWN_CASE")
										.replace("%NAME%", args[1])
						)); //Unknown case (sending message)
						return true;
					}
					else {

						// economy stays null when Vault is disabled, has no Economy provider, or
						// SETTINGS.USE_VAULT is absent. In all three cases buying is refused.
						if(economy == null) {
							player.sendMessage(ChatColor.translateAlternateColorCodes('&',
									config.getString("LANGUAGE.BUY_DISABLED")
							)); //Buying disabled (sending message) because no economy is available
							return true;
						}
						else {

							if(args.length == 2) { //Bought full set for yourself

								// A case is on sale only when a price key is set. The full set
								// needs both CASE.PRICE and KEY.PRICE.
								if(!caseManager.section.isSet("CASE.PRICE")) {
									player.sendMessage(ChatColor.translateAlternateColorCodes('&',
											config.getString("LANGUAGE.CASE_DO_NOT_SELLING")
									)); //Can not sell this case (sending message)
									return true;
								}
								else if(!caseManager.section.isSet("KEY.PRICE")) {
									player.sendMessage(ChatColor.translateAlternateColorCodes('&',
											config.getString("LANGUAGE.KEY_DO_NOT_SELLING")
									)); //Can not sell this key (sending message)
									return true;
								}
								else {
									int casePrice = caseManager.section.getInt("CASE.PRICE");
									int keyPrice = caseManager.section.getInt("KEY.PRICE");

									// The whole set is bought at once against the combined price.
									// Case 100 and key 50 require a balance of at least 150. Both
									// items are given before the money is withdrawn.
									if(economy.getBalance(player) >= (casePrice + keyPrice)) {
										player.getInventory().addItem(caseManager.getCaseItemStack());
										player.getInventory().addItem(caseManager.getKeyItemStack());
										economy.withdrawPlayer(player, casePrice + keyPrice);

										player.sendMessage(ChatColor.translateAlternateColorCodes('&',
												config.getString("LANGUAGE.SUCCESSFULLY_BOUGHT_SET")
										)); //Successfully bought set (sending message)
										return true;
									}
									else {
										player.sendMessage(ChatColor.translateAlternateColorCodes('&',
												config.getString("LANGUAGE.NOT_ENOUGH_MONEY")
										)); //Not enough money (sending message)
										return true;
									}
								}
							}

							else {

								if(args[2].toLowerCase().equals("case")) { //Bought case

									if(!caseManager.section.isSet("CASE.PRICE")) {
										player.sendMessage(ChatColor.translateAlternateColorCodes('&',
												config.getString("LANGUAGE.CASE_DO_NOT_SELLING")
										)); //Can not sell this case (sending message)
										return true;
									}

									else {
										int casePrice = caseManager.section.getInt("CASE.PRICE");

										if(economy.getBalance(player) >= casePrice) {
											player.getInventory().addItem(caseManager.getCaseItemStack());
											economy.withdrawPlayer(player, casePrice);

											player.sendMessage(ChatColor.translateAlternateColorCodes('&',
													config.getString("LANGUAGE.SUCCESSFULLY_BOUGHT_CASE")
											)); //Successfully bought case (sending message)
											return true;
										}
										else {
											player.sendMessage(ChatColor.translateAlternateColorCodes('&',
													config.getString("LANGUAGE.NOT_ENOUGH_MONEY")
											)); //Not enough money (sending message)
											return true;
										}
									}
								}

								else if(args[2].toLowerCase().equals("key")) { //Bought key

									if(!caseManager.section.isSet("KEY.PRICE")) {
										player.sendMessage(ChatColor.translateAlternateColorCodes('&',
												config.getString("LANGUAGE.KEY_DO_NOT_SELLING")
										)); //Can not sell this key (sending message)
										return true;
									}

									else {
										int keyPrice = caseManager.section.getInt("KEY.PRICE");

										if(economy.getBalance(player) >= keyPrice) {
											player.getInventory().addItem(caseManager.getKeyItemStack());
											economy.withdrawPlayer(player, keyPrice);

											player.sendMessage(ChatColor.translateAlternateColorCodes('&',
													config.getString("LANGUAGE.SUCCESSFULLY_BOUGHT_KEY")
											)); //Successfully bought key (sending message)
											return true;
										}
										else {
											player.sendMessage(ChatColor.translateAlternateColorCodes('&',
													config.getString("LANGUAGE.NOT_ENOUGH_MONEY")
											)); //Not enough money (sending message)
											return true;
										}
									}
								}

								else { //Case argument unknown
									return false;
								}
							}
						}
					}
				}
				else { //Have not permission
					player.sendMessage(ChatColor.translateAlternateColorCodes('&',
							config.getString("LANGUAGE.HAVE_NOT_PERMISSION")
					)); //Have not permission (sending message)
					return true;
				}
			}

			//Reloading config
			case "reload": {
				// reload takes no further arguments. Any extra argument is treated as a wrong
				// usage.
				if(args.length > 1) { //If arguments >1
					return false; //Unknown command
				}
				else { //If arguments == 1
					if(player.hasPermission("randomcase.reload")) { //Have permission

						//Reloading config
						try {
							config = YamlConfiguration.loadConfiguration(configFile);
						} catch (Exception e) {
							getLogger().log(Level.WARNING, "Can not reload config!");
						}

						//Removing all cases
						Iterator<Map.Entry<String, CaseManager>> casesIterator = cases.entrySet().iterator(); //Iterator cases

						//While cases
						while(casesIterator.hasNext()) {
							casesIterator.next();
							casesIterator.remove();
						}


						//Loading cases
						loadCases();

						player.sendMessage(ChatColor.translateAlternateColorCodes('&',
								config.getString("LANGUAGE.RELOADED")
						)); //Reloaded (sending message)

						return true;
					}
					else { //Have not permission
						player.sendMessage(ChatColor.translateAlternateColorCodes('&',
								config.getString("LANGUAGE.HAVE_NOT_PERMISSION")
						)); //Have not permission (sending message)

						return true;
					}
				}
			}

			//Unknown command
			default: { return false; }
		}
	}


	//Opening case
	@EventHandler
	public void openCaseEvent(PlayerInteractEvent event) {

		if(event.getAction() == Action.RIGHT_CLICK_BLOCK || event.getAction() == Action.RIGHT_CLICK_AIR) { //If player right click

			for(Map.Entry<String, CaseManager> entry : cases.entrySet()) { //For every case
				CaseManager caseManager = entry.getValue();

				// isSimilar ignores stack size, so any amount of the case item matches. A null
				// item in hand never matches.
				if(caseManager.getCaseItemStack().isSimilar(event.getItem())) { //If player holds case for open
					if(event.getPlayer().hasPermission("randomcase.open." + caseManager.name)) { //If have permission


						// Takes the first inventory stack that matches the key. One case and one
						// key are used up before the case opens.
						for(ItemStack key : event.getPlayer().getInventory().getContents()) {
							if(caseManager.getKeyItemStack().isSimilar(key)) {
								//Decrement case
								if(event.getItem().getAmount() > 1) { event.getItem().setAmount(event.getItem().getAmount() - 1); }
								else { event.getPlayer().getInventory().removeItem(event.getItem()); }

								//Decrement key
								if(key.getAmount() > 1) { key.setAmount(key.getAmount() - 1); }
								else { event.getPlayer().getInventory().removeItem(key); }


								//Open case
								openCase(event.getPlayer(), caseManager);
								// Cancelling stops the case item's normal right-click use.
								event.setCancelled(true);

								return;
							}
						}

						event.setCancelled(true); //Cancelling
						event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&',
								config.getString("LANGUAGE.HAVE_NOT_KEY")
						)); //Have not key (sending message)

						return;
					}
					else { //If have not permission
						event.setCancelled(true); //Cancelling
						event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&',
								config.getString("LANGUAGE.HAVE_NOT_PERMISSION")
						)); //Have not permission (sending message)
						return;
					}
				}

				//If player hold case key
				if(caseManager.getKeyItemStack().isSimilar(event.getItem())) {
					event.setCancelled(true);
				}
			}
		}
	}


	/**
	 * Open case
	 * @param player - player who open case
	 * @param caseManager - CaseManager object
	 */
	public void openCase(Player player, CaseManager caseManager) {

		//Sound
		Sound sound = caseManager.getSound();

		if (sound != null) {
			player.playSound(player.getLocation(), sound, 1F, 0F);
		} //Playing sound, if sound set up

		// CASE.MODE defaults to 0 when unset. Values other than 0, 1 or 2 match no branch, so only
		// the sound plays.
		switch (caseManager.section.getInt("CASE.MODE")) { //Switching mode

			//INSTANT_CHANGING case open mode
			//(0) INSTANT_CHANGING(default)
			case 0: {
				TextItemStack drop = caseManager.getRandomDrop(); //Generating random drop

				// Non-droppable drops only run their commands. %PLAYER% is replaced with the
				// player's name here.
				if (drop.dropable) { player.getInventory().addItem(drop); } //Giving item to player

				if (drop.commands.size() > 0) { //Executing drop commands
					for (String command : drop.commands) {
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(),
								command.replace("%PLAYER%", player.getName())
						);
					}
				}

				player.sendMessage(ChatColor.translateAlternateColorCodes('&',
						config.getString("LANGUAGE.SUCCESSFULLY_OPENED_CASE")
				)); //Successfully opened case (sending message)
			}
			break;


			//Simple GUI case open mode
			case 1: {
				// 27 slots make a three-row chest GUI. Registering the inventory before opening it
				// means clicks and drags are cancelled from the start.
				Inventory inventory = Bukkit.createInventory(player, 27, ChatColor.translateAlternateColorCodes('&', config.getString("GUI.GUI_NAME"))); //Creating inventory
				guiLevel1Inventories.add(inventory); //Adding to cache for off click


				ArrayList<Material> decorativeItemList = config.getStringList("GUI.DECORATIVE_ITEMS").stream().map((s) -> {
					// Each entry is read as a numeric material id first and as a material name
					// only when it does not parse as an integer.
					try {
						return Material.getMaterial(Integer.valueOf(s));
					}
					catch (NumberFormatException e) {
						return Material.getMaterial(s);
					}
				}).collect(Collectors.toCollection(ArrayList::new));


				//---------- Filling rows ----------

				//0 - 9 row
				for(int i = 0; i <= 9; i++) {
					// Slots 0-9 and 17-26 get decorative items from list indexes 0-19, so
					// GUI.DECORATIVE_ITEMS needs at least 20 entries. Slots 10-16 are the rolling
					// drop row.
					inventory.setItem(i, new ItemStack(decorativeItemList.get(i)));
				}

				//10 - 16 row
				inventory.setItem(10, caseManager.getRandomDrop());
				inventory.setItem(11, caseManager.getRandomDrop());
				inventory.setItem(12, caseManager.getRandomDrop());
				inventory.setItem(13, caseManager.getRandomDrop());
				inventory.setItem(14, caseManager.getRandomDrop());
				inventory.setItem(15, caseManager.getRandomDrop());
				inventory.setItem(16, caseManager.getRandomDrop());


				//17 - 26 row
				for(int i = 10; i <= 19; i++) {
					inventory.setItem(i+7, new ItemStack(decorativeItemList.get(i)));
				}

				player.openInventory(inventory); //Opening inventory


				//Changing items
				List<Integer> changing_delay = config.getIntegerList("GUI.CHANGING_ITEMS_DELAY");

				ArrayList<TextItemStack> drops = new ArrayList<>();

				// Delays are cumulative, so each shift runs that many ticks after the previous
				// one. Delays [2, 2, 4] schedule shifts at ticks 2, 4 and 8, and allTime ends at
				// 8.
				int allTime = 0;
				for(Integer delay : changing_delay) { //For every delay
					allTime += delay;

					Bukkit.getScheduler().runTaskLater(this, () -> {
						inventory.setItem(10, inventory.getItem(11));
						inventory.setItem(11, inventory.getItem(12));
						inventory.setItem(12, inventory.getItem(13));
						inventory.setItem(13, inventory.getItem(14));
						inventory.setItem(14, inventory.getItem(15));
						inventory.setItem(15, inventory.getItem(16));

						TextItemStack drop = caseManager.getRandomDrop();
						drops.add(drop);
						inventory.setItem(16, drop);
					}, allTime);
				}


				//---------- Hide items ----------

				Bukkit.getScheduler().runTaskLater(this, () -> {
					inventory.setItem(10, new ItemStack(Material.AIR));
					inventory.setItem(11, new ItemStack(Material.AIR));
					inventory.setItem(12, new ItemStack(Material.AIR));

					inventory.setItem(14, new ItemStack(Material.AIR));
					inventory.setItem(15, new ItemStack(Material.AIR));
					inventory.setItem(16, new ItemStack(Material.AIR));
				}, allTime + (config.getLong("GUI.CLOSING_GUI_TIME") / 2));


				//---------- Giving drop ----------

				Bukkit.getScheduler().runTaskLater(this, () -> {
					// Every changing task appends one drop and shifts slots 10-15 left, so after
					// the last shift slot 13 shows the drop added three before the last. With 5
					// delays, drops has indexes 0-4, slot 16 holds index 4 and slot 13 holds index
					// 1 (size - 4). GUI.CHANGING_ITEMS_DELAY therefore needs at least 4 entries.
					final TextItemStack drop = drops.get(drops.size() - 4); //Getting temp drop
					if (drop.dropable) { player.getInventory().addItem(drop); } //Giving item to player

					if (drop.commands.size() > 0) { //Executing drop commands
						for (String command : drop.commands) {
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(),
									command.replace("%PLAYER%", player.getName())
							);
						}
					}

					inventory.clear(); //Clear inventory

					// Same check as in the chest GUI: a different inventory the player has since
					// opened is left open.
					if(inventory.equals(player.getOpenInventory().getTopInventory())) { //If player opened inventory
						player.closeInventory(); //Close inventory
					}

					// After this the GUI is no longer tracked, so clicks in it are no longer
					// cancelled.
					guiLevel1Inventories.remove(inventory); //Remove temp inventory from temp list
					player.sendMessage(ChatColor.translateAlternateColorCodes('&',
							config.getString("LANGUAGE.SUCCESSFULLY_OPENED_CASE")
					)); //Successfully opened case (sending message)
				}, allTime + config.getLong("GUI.CLOSING_GUI_TIME"));

			} break;


			//Chest gui
			case 2: {
				// The chest GUI is registered in guiLevel2Inventories only after it opens. The
				// click handler then treats the first click as the pick.
				Inventory inventory = Bukkit.createInventory(player, 27, ChatColor.translateAlternateColorCodes('&', config.getString("GUI.GUI_NAME"))); //Creating inventory

				ArrayList<TextItemStack> dropList = new ArrayList<>();

				//---------- Filling inventory ----------
				for(int i = 0; i < 27; i++) {
					TextItemStack chest = new TextItemStack(Material.CHEST);
					// Stack sizes 1-27 number the chests by slot. They are only labels; the reward
					// comes from dropList.
					chest.setAmount(i + 1);

					TextItemStack drop = caseManager.getRandomDrop();

					inventory.setItem(i, chest);
					dropList.add(i, drop);
				}

				player.openInventory(inventory); //Opening Inventory

				guiLevel2Inventories.put(inventory, dropList); //Adding temp inventory to list
			} break;
		}
	}


	/**
	 * Is player online on server
	 * @param name - player name
	 * @return true or false
	 */
	private boolean isOnline(String name) { return Bukkit.getPlayerExact(name) != null; }


	/**
	 * Loading cases
	 */
	private void loadCases() {
		// Cases are loaded one tick later on the main thread, so the cases map is empty until the
		// scheduler runs this task. After a reload, the confirmation message is sent before the
		// new cases exist.
		Bukkit.getScheduler().runTask(this, () -> {
			ConfigurationSection cs;

			if ((cs = config.getConfigurationSection("CASES")) != null) { //If config contain cases
				cs.getKeys(false).stream().forEach(key -> { //For every case key

					CaseManager caseManager = new CaseManager(key); //Creating CaseManager object
					caseManager.load(); //Loading CaseManager object

					cases.put(key, caseManager); //Putting CaseManager to the cases hashmap
				});
			}
		});
	}
}

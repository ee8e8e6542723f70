/*
 * Runs the plugin's lifecycle: on enable it registers the chat listener, makes sure a config file
 * exists, regenerates it when the user has flagged that, fills in defaults once, and can check a
 * remote version file off the main thread. The update check compares the first line fetched over
 * the network with the version in the plugin description and reports the result through
 * MsgHandler. The config field is assigned only by initialConfigGen, so that must run before
 * anything reads it. The aa command offers a single reload subcommand, gated by a permission.
 */
package me.quatavan.darkantiadv;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Main extends JavaPlugin {

    File configFile = new File("plugins/Test/config.yml");
    FileConfiguration config;
    MsgHandler mapi = new MsgHandler();
    String updateURL = "http://dev.bukkit.org/bukkit-plugins/anti-advertiser";
    private boolean isUpdate;
    private boolean updateCheckFailed;
    public static final Logger logger = Logger.getLogger("Minecraft");


    public void onEnable() {
        mapi.sendConsoleMessage("has been enabled!");
        getServer().getPluginManager().registerEvents(new AdvListener(), this);

        //Write the bundled config only when none is there
        saveDefaultConfig();
        // configUpdate reads the file on disk, so it runs after the default copy; a missing or
        // unreadable file surfaces as an IOException that is only printed, and startup continues.
        try {
            configUpdate();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs after any regeneration so getConfig loads the final file, and before the option
        // check below, which would otherwise read a null config.
        initialConfigGen();

        if (config.getBoolean("AntiAdv.Options.AutoUpdateChecker")) {
            // Network access happens on a scheduler worker thread, so a slow or unreachable host
            // does not stall server startup.
            getServer().getScheduler().runTaskAsynchronously(this, new BukkitRunnable() {
                @Override
                public void run() {
                    if (isUpdate()) {
                        mapi.sendConsoleMessage(ChatColor.RED + "" + ChatColor.BOLD + "Update Available! " + String.format("%n") + "Download it at: " + updateURL + String.format("%n") + ChatColor.RESET);
                        isUpdate = true;
                    } else if (!updateCheckFailed) {
                        mapi.sendConsoleMessage("is up to date!");
                    }
                }
            });
        }
    }

    public void saveDefaultConfig() {
        if (!configFile.exists()) {
            this.saveResource("config.yml", false);
        }
    }

    //Like saveDefaultConfig, but always replaces an existing config
    public void regenerateConfig() {
        this.saveResource("config.yml", true);
    }

    public void initialConfigGen() {
        config = getConfig();
        //used for newlines
        String newLine = String.format("%n");

        // getInt yields 0 when the key is absent, so a fresh config without the marker gets its
        // defaults written once; after that, the stored 1 skips this block.
        if (config.getInt("AntiAdv.Settings.DO_NOT_TOUCH") == 0) {
            config.options().header("######### AntiAdvertiser #########" + newLine + "###########################");
            config.addDefault("AntiAdv.Options.AutoUpdateChecker", true);
            config.addDefault("Change_To_1_To_Regenerate_Config", "0");
            config.addDefault("AntiAdv.Settings.DO_NOT_TOUCH", 1);
            config.set("AntiAdv.Settings.DO_NOT_TOUCH", 1);
            // copyDefaults makes saveConfig write the added defaults into the file instead of
            // keeping them only in memory.
            config.options().copyDefaults(true);
            saveConfig();
            this.reloadConfig();
        }
    }

    private void configUpdate() throws IOException {
        File file = new File(this.getDataFolder(), "config.yml");
        FileReader fileRead = new FileReader(file);
        BufferedReader br = new BufferedReader(fileRead);
        String line;
        boolean needUpdate = false;
        // Each line must equal this text apart from letter case, so an indented line does not
        // trigger regeneration.
        String check = "Change_To_1_To_Regenerate_Config: 1";

        while ((line = br.readLine()) != null) {
            if (line.equalsIgnoreCase(check)) {
                needUpdate = true;
            }
        }
        // The whole file is scanned before acting, so several matching lines still cause only one
        // regeneration.
        if (needUpdate) {
            regenerateConfig();
            mapi.sendConsoleMessage(ChatColor.BOLD + "Config Regenerated! You can now change it to your preference again." + ChatColor.RESET);
        }
        br.close();
    }


    public boolean isUpdate() {
        try {
            PluginDescriptionFile pdfFile = this.getDescription();
            // The address can be overridden with the antiadv.updateCheckURL system property; a
            // malformed value throws MalformedURLException, which is an IOException, and takes the
            // failure path.
            URL url = new URL(System.getProperty("antiadv.updateCheckURL", "https://updates.example/AntiAdvUpdate.txt"));
            URLConnection urlconnection = url.openConnection();
            BufferedReader br = new BufferedReader(new InputStreamReader(urlconnection.getInputStream()));

            String remoteVersion = br.readLine();
            br.close();
            String current = pdfFile.getVersion();
            // Any first line that differs from the local version counts as an update, even an
            // older one: remote "1.2" against local "1.3" returns true, while no line at all
            // returns false.
            if (remoteVersion == null || remoteVersion.equals(current)) {
                return false;
            } else {
                return true;
            }
        } catch (IOException e) {
            mapi.sendConsoleMessage("There was a problem checking for an update!");
            // Read by the async task in onEnable to suppress the up-to-date message.
            updateCheckFailed = true;
            return false;
        }
    }

    public void onDisable() {
        PluginDescriptionFile pdfFile = this.getDescription();
        mapi.sendConsoleMessage(pdfFile.getName() + " has been Disabled!");
        // Cancels tasks this plugin scheduled, including a pending update check.
        Bukkit.getScheduler().cancelTasks(this);
    }

    /**
     * Only "/aa reload" from a permitted sender returns true; any other arguments, or a denied
     * sender, return false, which makes Bukkit show the command's usage text.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        if (cmd.getName().equalsIgnoreCase("aa")) {
            if (args.length == 1) {

                if (args[0].equalsIgnoreCase("reload")) {
                    if (sender.hasPermission("antiadv.reload")) {
                        this.reloadConfig();
                        // A player gets the reply directly; any other sender has it written to the
                        // console with the console prefix.
                        if (sender instanceof Player) {
                            mapi.sendMessage(sender, "Reloaded!");
                            return true;
                        } else {
                            mapi.sendConsoleMessage("Reloaded!");
                            return true;
                        }
                    } else {
                        mapi.sendMessage(sender, "You do not have permission.");
                        return false;
                    }
                }
            }
        }
        return false;
    }
}

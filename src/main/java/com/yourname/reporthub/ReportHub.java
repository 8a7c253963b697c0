/*
 * Bootstraps the plugin on enable: it copies the default config, language files and README into
 * the data folder, then builds the five managers before any command executor or listener is
 * created, because those objects receive the plugin and reach the managers through its getters.
 * After registration it purges expired closed tickets once and schedules the same purge to repeat
 * daily on the main thread. The static instance is set first, so global lookups work during the
 * rest of startup.
 */
package com.yourname.reporthub;

import com.yourname.reporthub.commands.ReportCommand;
import com.yourname.reporthub.commands.ReportLangCommand;
import com.yourname.reporthub.commands.ReportsCommand;
import com.yourname.reporthub.commands.UnspectateCommand;
import com.yourname.reporthub.listeners.GuiClickListener;
import com.yourname.reporthub.listeners.PlayerQuitListener;
import com.yourname.reporthub.managers.DiscordWebhookManager;
import com.yourname.reporthub.managers.LanguageManager;
import com.yourname.reporthub.managers.ReportManager;
import com.yourname.reporthub.managers.SpectateManager;
import com.yourname.reporthub.utils.OfflineInventoryReader;

import java.io.File;

import org.bukkit.plugin.java.JavaPlugin;

public final class ReportHub extends JavaPlugin {

    /**
     * Assigned at the start of onEnable and never cleared here; it is null before the plugin has
     * been enabled.
     */
    private static ReportHub instance;

    private LanguageManager languageManager;
    private ReportManager reportManager;
    private SpectateManager spectateManager;
    private DiscordWebhookManager discordWebhookManager;
    private OfflineInventoryReader offlineInventoryReader;

    @Override
    public void onEnable() {
        instance = this;
        saveDefaultConfig();
        saveDefaultLangFiles();
        saveDefaultReadme();

        // Managers are built before commands and listeners, so the getters return non-null values
        // by the time any command or event can run.
        languageManager = new LanguageManager(this);
        reportManager = new ReportManager(this);
        spectateManager = new SpectateManager(this);
        discordWebhookManager = new DiscordWebhookManager(this);
        offlineInventoryReader = new OfflineInventoryReader(this);

        registerCommands();
        registerListeners();

        // Cleanup runs once right away because the repeating task's first run is delayed by a full
        // day.
        runStartupCleanup();
        scheduleCleanupTask();

        getLogger().info("ReportHub abilitato correttamente! Lingua attiva: " + languageManager.getCurrentLang());
    }

    private void runStartupCleanup() {
        // cleanupClosedTickets returns how many tickets it removed, and nothing is logged when
        // that count is zero.
        int removed = reportManager.cleanupClosedTickets();
        if (removed > 0) {
            getLogger().info("[ReportHub] Pulizia ticket: rimossi " + removed + " ticket chiusi scaduti.");
        }
    }

    private void scheduleCleanupTask() {
        // Ogni 24 ore (1728000 tick = 24 * 60 * 60 * 20)
        long ticksInOneDay = 1728000L;
        // runTaskTimer runs on the server main thread, first after one day and then once per day;
        // the task belongs to this plugin, so Bukkit cancels it when the plugin is disabled.
        getServer().getScheduler().runTaskTimer(this, () -> {
            int removed = reportManager.cleanupClosedTickets();
            if (removed > 0) {
                getLogger().info("[ReportHub] Pulizia ticket: rimossi " + removed + " ticket chiusi scaduti.");
            }
        }, ticksInOneDay, ticksInOneDay);
    }

    @Override
    public void onDisable() {
        getLogger().info("ReportHub disabilitato.");
    }

    private void saveDefaultLangFiles() {
        File langFolder = new File(getDataFolder(), "lang");
        File itFile = new File(langFolder, "it.yml");
        File enFile = new File(langFolder, "en.yml");

        // The bundled language files are copied only when they are missing, so edits made on the
        // server survive restarts.
        if (!itFile.exists()) saveResource("lang/it.yml", false);
        if (!enFile.exists()) saveResource("lang/en.yml", false);
    }

    private void saveDefaultReadme() {
        // Forza sempre l'estrazione del README.md dal jar alla cartella plugin,
        // sovrascrivendo la versione precedente ad ogni avvio.
        saveResource("README.md", true);
    }

    private void registerCommands() {
        // getCommand returns null for a name not declared in the plugin descriptor, so each of
        // these names must be declared there or enabling fails with an exception.
        getCommand("report").setExecutor(new ReportCommand(this));
        getCommand("reports").setExecutor(new ReportsCommand(this));
        getCommand("reportlang").setExecutor(new ReportLangCommand(this));
        getCommand("unspectate").setExecutor(new UnspectateCommand(this));
    }

    private void registerListeners() {
        // Both listeners get the plugin instance and are registered under it, so they are
        // unregistered together with it.
        getServer().getPluginManager().registerEvents(new GuiClickListener(this), this);
        getServer().getPluginManager().registerEvents(new PlayerQuitListener(this), this);
    }

    // GETTERS

    public static ReportHub getInstance() { return instance; }
    public LanguageManager getLanguageManager() { return languageManager; }
    public ReportManager getReportManager() { return reportManager; }
    public SpectateManager getSpectateManager() { return spectateManager; }
    public DiscordWebhookManager getDiscordWebhookManager() { return discordWebhookManager; }
    public OfflineInventoryReader getOfflineInventoryReader() { return offlineInventoryReader; }
}

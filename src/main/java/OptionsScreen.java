/*
 * Builds one of two LCDUI forms, chosen by game.screenId: screen 4 shows an exclusive sound on/off
 * choice and screen 9 shows a text field for the hero's name. show() must run first, because it
 * builds the form and registers this object as its command listener. commandAction switches on the
 * same screenId, writes the input into GameScreen's static fields and dismisses the screen.
 * Dismissing drops the form and the singleton, sets screenId to 0 and puts the game canvas back on
 * the display.
 */
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * 选项/设置界面
 * 提供声音开关设置和武将名字输入
 */
public class OptionsScreen implements CommandListener {

    GameCanvas game;
    /**
     * Cleared by dismiss, so the next getInstance call builds a fresh object.
     */
    static OptionsScreen instance = null;

    /** 选项表单 */
    public Form form;

    /** 返回命令 */
    Command backCommand;
    /** 确定命令 */
    Command okCommand;

    /** 声音开关选择 */
    ChoiceGroup soundChoice = null;
    /** 输入框 */
    TextField nameField;

    public OptionsScreen(GameCanvas game) {
        this.game = game;
    }

    public static OptionsScreen getInstance(GameCanvas canvas) {
        if(instance == null) {
            instance = new OptionsScreen(canvas);
        }

        return instance;
    }

    public void show() {
        // Back is created before either form and attached after the switch, so both forms carry
        // it.
        backCommand = new Command("返回", 1, 1);
        switch(game.screenId) {
            case 4:
                showSettings();
                break;
            case 9:
                this.showNameInput();
        }

        form.addCommand(backCommand);
        form.setCommandListener(this);
    }

    void showNameInput() {
        form = new Form("请输入你的武将名字");
        okCommand = new Command("确定", 1, 1);
        // Input is capped at 3 characters; constraint 0 is TextField.ANY.
        nameField = new TextField("名字", "", 3, 0);
        form.append(nameField);
        form.addCommand(okCommand);
    }

    void showSettings() {
        form = new Form("游戏设置");
        okCommand = new Command("确定", 1, 1);
        // Type 1 is ChoiceGroup.EXCLUSIVE, so exactly one of the two entries is selected.
        soundChoice = new ChoiceGroup("声音开关", 1);
        soundChoice.append("开", null);
        soundChoice.append("关", null);
        // The preselected entry mirrors the current flag, index 0 for on and 1 for off.
        if(GameScreen.soundEnabled) {
            soundChoice.setSelectedIndex(0, true);
        } else {
            soundChoice.setSelectedIndex(1, true);
        }

        form.append(soundChoice);
        form.addCommand(okCommand);
    }

    /**
     * On the settings form OK applies the sound choice (开 is entry 0) and Back keeps it; both
     * leave the form.
     */
    public void commandAction(Command command, Displayable displayable) {
        switch(game.screenId) {
            case 4:
                if(command.equals(okCommand)) {
                    GameScreen.soundEnabled = soundChoice.getSelectedIndex() == 0;
                    if(GameScreen.soundEnabled) {
                        GameScreen.sound.play(-1);
                    } else {
                        GameScreen.sound.stop();
                    }
                }
                // dismiss decides which fields to clear from the current screenId, so here it runs
                // before screenId is reset to 0.
                dismiss();
                game.screenId = 0;
                game.midlet.display.setCurrent(game);
                break;
            case 9:
                handleNameCommand(command, displayable);
        }

    }

    void handleNameCommand(Command command, Displayable displayable) {
        if(command.equals(okCommand)) {
            // Input that is empty after trimming leaves heroName unchanged, and Back leaves it
            // unchanged as well.
            String name = nameField.getString().trim();
            if(!name.equals("")) {
                GameScreen.heroName = name;
            }
        }

        game.screenId = 0;
        dismiss();
        game.midlet.display.setCurrent(game);
    }

    private void dismiss() {
        switch(game.screenId) {
            case 4:
                clearSettingFields();
                break;
            case 9:
                this.clearNameFields();
        }

        // instance is cleared together with the form, so the singleton does not outlive one visit
        // to the screen.
        form = null;
        instance = null;
        System.gc();
    }

    private void clearNameFields() {
        okCommand = null;
        nameField = null;
    }

    private void clearSettingFields() {
        okCommand = null;
        soundChoice = null;
    }
}

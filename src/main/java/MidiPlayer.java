/*
 * Plays MIDI resources through the one MMAPI Player kept in player. When sound is enabled,
 * play(int) switches tracks: for a different track it stops and closes the old player and loads a
 * new looping one, and for the same track it restarts the player it holds. playMusic and
 * loadPlayer load a file only while no player is held, and play() and stop() act on whatever
 * player is held.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class MidiPlayer
{
    static MidiPlayer instance = null;
    GameCanvas canvas;
    Player player;
    int currentTrack = -1;

    public static MidiPlayer getInstance(GameCanvas paramGameCanvas)
    {
        if (instance == null)
            instance = new MidiPlayer(paramGameCanvas);
        return instance;
    }

    public void playMusic(int paramInt)
    {
        String str = "";
        // Tracks 0 and 2 both load /mainmenu.mid and track 1 loads /fight.mid; other values leave
        // the path empty.
        switch (paramInt)
        {
        case 0:
            str = "/mainmenu.mid";
            break;
        case 1:
            str = "/fight.mid";
            break;
        case 2:
            str = "/mainmenu.mid";
            break;
        }
        // loadPlayer returns the player already held, so a file is loaded only while player is
        // null.
        this.player = loadPlayer(str);
        if (this.player == null)
            return;
        // A loop count of -1 makes the player repeat without end.
        this.player.setLoopCount(-1);
        try
        {
            this.player.realize();
            this.player.prefetch();
        }
        catch (MediaException localMediaException1)
        {
        }
    }

    Player loadPlayer(String paramString)
    {
        Player localPlayer = null;
        if (this.player == null)
            try
            {
                InputStream localInputStream = this.canvas.midlet.getClass().getResourceAsStream(paramString);
                localPlayer = Manager.createPlayer(localInputStream, "audio/midi");
                // The player reads the stream while it realizes and prefetches, so both run
                // before the stream is closed.
                localPlayer.realize();
                localPlayer.prefetch();
                localInputStream.close();
            }
            catch (Exception localException)
            {
            }
        else
            return this.player;
        return localPlayer;
    }

    public MidiPlayer(GameCanvas paramGameCanvas)
    {
        this.canvas = paramGameCanvas;
    }

    public void play()
    {
        if (this.player != null)
            try
            {
                // start after stop carries on from where the player stopped.
                this.player.start();
            }
            catch (MediaException localMediaException)
            {
            }
    }

    public void stop()
    {
        if (this.player == null)
            return;

        try
        {
            // The player is stopped but not closed, so play() can start it again.
            this.player.stop();
        }
        catch (MediaException localMediaException2)
        {
        }
    }
    
    public void play(int track)
    {
        // With sound off, nothing is started or stopped.
        if (!GameScreen.soundEnabled)
            return;
        try
        {
            // A new track is loaded only when track differs from currentTrack or nothing has
            // played yet. With currentTrack 2, play(2) and play(-1) just restart the player and
            // play(1) loads /01.mid; before any track has played, play(-1) loads track 1.
            if (((track != -1) && (track != this.currentTrack)) || (this.currentTrack == -1))
            {
                if (this.player != null)
                {
                    this.player.stop();
                    this.player.close();
                }
                if (track != -1)
                    this.currentTrack = track;
                else
                {
                    this.currentTrack = 1;
                    track = this.currentTrack;
                }
                String str = "";
                // Tracks 0 and 1 both map to /01.mid, so switching between them reloads the same
                // file; other values leave the path empty.
                switch (track)
                {
                case 0:
                    str = "/01.mid";
                    break;
                case 1:
                    str = "/01.mid";
                    break;
                case 2:
                    str = "/02.mid";
                    break;
                }
                InputStream localInputStream = this.canvas.midlet.getClass().getResourceAsStream(str);
                this.player = Manager.createPlayer(localInputStream, "audio/midi");
                if (this.player != null)
                {
                    this.player.setLoopCount(-1);
                    this.player.realize();
                    this.player.prefetch();
                }
                // The stream is closed only after realize and prefetch have read from it.
                localInputStream.close();
                this.player.start();
            }
            else
            {
                this.player.start();
            }
        }
        catch (Exception localException)
        {
        }
    }
}

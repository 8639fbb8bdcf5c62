/*
 * Records the highest won level for one game mode. On WIN_GAME it raises the stored level for
 * levelKey when the won level is higher, copies the new value into a preference key named for that
 * mode, then flushes.
 */
package com.galtara.bubbles.flow;

import com.galtara.bubbles.GameNames;
import com.galtara.bubbles.LevelRepository;
import com.galtara.bubbles.Prefs;
import com.galtara.util.events.EventListener;
import com.galtara.util.events.GameEventType;
import com.galtara.util.events.LevelResultEvent;
import com.galtara.util.events.ScoreResultEvent;

public final class LevelProgressListener
        implements EventListener
{
    /**
     * Source of the stored level, read through loadLevel(levelKey).
     */
    private LevelRepository progress;
    private String levelKey;

    public LevelProgressListener(LevelRepository progress, String levelKey)
    {
        this.levelKey = levelKey;
        this.progress = progress;
    }

    public void handle(Object p)
    {
        com.galtara.util.events.EventFactory event
            = (com.galtara.util.events.EventFactory)p;
        if(event.getType() instanceof GameEventType)
            switch((GameEventType)event.getType())
            {
            default:
                break;

            case START_GAME: // start new game
                new LevelRepository.Progress();
                break;

            case WIN_GAME: // finish the game
            {
                // WIN_GAME events must be LevelResultEvent instances, or this cast throws.
                LevelResultEvent se = (LevelResultEvent) event;

                LevelRepository.Progress pr = new LevelRepository.Progress();
                pr.completed = true;
                if(se instanceof ScoreResultEvent)
                    pr.score = Math.max(pr.score, ((ScoreResultEvent) se).getScore());
                String pk = levelKey;
                int levelN = se.level;
                // Stops unless the won level beats the stored one: with 5 stored, a win at level 5
                // changes nothing and a win at 6 stores 6.
                if (!pr.completed || progress.loadLevel(pk).level >= levelN) break;

                LevelRepository.LevelEntry le = progress.loadLevel(pk);
                le.level = levelN;

                // PUZZLE, ARCADE, DELUXE and POPPER keys each have their own preference; any other
                // key writes none, though the flush still runs.
                if (pk.equals(GameNames.PUZZLE.key))
                {
                    Prefs.getPrefs().putInteger("LastLevel", le.level);
                }
                else if (pk.equals(GameNames.ARCADE.key))
                {
                    Prefs.getPrefs().putInteger("ARCADE_LEVEL", le.level);
                } else if(pk.equals(GameNames.DELUXE.key))
                {
                    Prefs.getPrefs().putInteger("DeluxeLastLevel", le.level);
                } else if(pk.equals(GameNames.POPPER.key))
                {
                    Prefs.getPrefs().putInteger("PopperLastLevel", le.level);
                }
                Prefs.getPrefs().flush();
                break;
            }


        }
    }
}

/*
 * Selection listener handed to RecentAdapter; its constructor keeps nothing from the sheet.
 */
package app.ui.sheet;

import app.player.adapter.RecentAdapter;

public class SongPickListener implements RecentAdapter.RecentSelectionListener
{

    public SongPickListener(SongListSheet sheet)
    {

    }
}

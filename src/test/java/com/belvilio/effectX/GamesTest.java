/*
 * Robolectric tests play the games of two packages through clicks and dispatched touch events,
 * then check the games' visible and internal state. Each test opens a package with
 * ImageEffectsTest.open, using the host activity and the do-nothing callback from EffectPageHost,
 * and takes a game by its child index in the page. After each input the main looper is idled, or
 * advanced by a fixed time, so posted work and timed reactions have run before the assertions. The
 * puzzle's pieces are polled with this class's own `waitFor`, which gives up after about 10 s.
 */
package com.belvilio.effectX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.belvilio.effect.R;
import com.belvilio.effectX.salmon.MatchingGameViewController.MatchingGameViewController;
import com.belvilio.effectX.salmon.PokeStackView.PokeStackView;
import com.belvilio.effectX.salmon.PuzzleNewGameViewController.Puzzle;
import com.belvilio.effectX.salmon.PuzzleNewGameViewController.PuzzleNewGameViewController;
import com.belvilio.effectX.salmon.SamePictureViewController.SamePictureViewController;
import com.belvilio.effectX.salmon.views.SalmonContentView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The games of the tablet stand-in's pages share-fx-games and games-page, played through their own touches. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class GamesTest extends EffectPageHost {
    @Test
    public void thePuzzleIsSolvedPieceByPieceAndTheMemoryPairsAreMatched() throws Exception {
        SalmonContentView page = ImageEffectsTest.open(host, callback, "share-fx-games");
        // In share-fx-games the puzzle is the page's child 0 and the memory game is child 1.
        PuzzleNewGameViewController game = (PuzzleNewGameViewController) page.getChildAt(0);
        Puzzle puzzle = game.puzzle;
        List<View> pieces = new ArrayList<View>();
        // The list is rebuilt on every poll so pieces added later are counted; nine pieces tagged
        // with their right index make a 3x3 puzzle.
        waitFor(() -> {
            pieces.clear();
            for (int i = 0; i < puzzle.getChildCount(); i++) {
                if (puzzle.getChildAt(i).getTag(R.id.tag_puzzle_game_piece_index_right) != null) {
                    pieces.add(puzzle.getChildAt(i));
                }
            }
            return pieces.size() == 9;
        });
        // Advances the main looper by 1.5 s so scheduled work on the pieces has run before their
        // positions are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        for (View piece : pieces) {
            // Every piece must start at x 300 or more, right of the target grid.
            assertTrue(piece.getLeft() >= 300);
            int right = (Integer) piece.getTag(R.id.tag_puzzle_game_piece_index_right);
            // Right index r targets column r % 3 and row r / 3 of 100-pixel cells, with the point
            // offset 1 pixel into the cell; r = 5 goes to (201, 101).
            drag(piece, piece.getLeft(), piece.getTop(), 100 * (right % 3) + 1, 100 * (right / 3) + 1);
        }
        // Placing the last piece makes the game's last child visible.
        assertEquals(View.VISIBLE, game.getChildAt(game.getChildCount() - 1).getVisibility());

        SamePictureViewController memory = (SamePictureViewController) page.getChildAt(1);
        ((ViewGroup) memory.getChildAt(0)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both covers of one group are clicked together, then 700 ms pass so that pair resolves
        // before the next group is turned.
        for (int group = 1; group <= 2; group++) {
            for (View cover : covers(memory, group)) {
                cover.performClick();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        }
        // Matching both groups ends with a dialog shown.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void twoDifferentCardsTurnFaceDownAgainAndCountNoPair() throws Exception {
        SamePictureViewController memory = (SamePictureViewController) ImageEffectsTest.open(host, callback, "share-fx-games").getChildAt(1);
        memory.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One card of group 1 and one of group 2 form a mismatch.
        covers(memory, 1).get(0).performClick();
        covers(memory, 2).get(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        // After the 700 ms, no pair is counted, the first cover's match flag tag is 1, and its
        // face image is hidden again.
        assertEquals(0, memory.matchedPairs);
        View cover = covers(memory, 1).get(0);
        assertEquals(1, cover.getTag(R.id.tag_same_picture_image_match_flag));
        assertEquals(View.INVISIBLE, ((View) cover.getTag(R.id.tag_same_picture_image)).getVisibility());
    }

    @Test
    public void aMatchingAnswerCountsOnlyWhenEachPictureLiesOnItsOwnFrame() throws Exception {
        // In games-page the matching game is the page's child 0 and the poke stack is child 1.
        MatchingGameViewController matching = (MatchingGameViewController) ImageEffectsTest.open(host, callback, "games-page").getChildAt(0);
        View first = select(matching, 0), second = select(matching, 1);
        // The first drag pair puts each picture on the other's frame: picture 0 goes to (300,100)
        // and picture 1 to (300,0). The submit must then report no match and show the hint.
        // Swapping them back makes `matched` true and shows the replay button.
        drag(first, 0, 0, 300, 100);
        drag(second, 0, 100, 300, 0);
        matching.submitButton.performClick();
        assertFalse((Boolean) ImageEffectsTest.field(matching, MatchingGameViewController.class, "matched"));
        assertEquals(View.VISIBLE, matching.hintView.getVisibility());
        drag(first, 300, 100, 300, 0);
        drag(second, 300, 0, 300, 100);
        matching.submitButton.performClick();
        assertTrue((Boolean) ImageEffectsTest.field(matching, MatchingGameViewController.class, "matched"));
        assertEquals(View.VISIBLE, matching.replayButton.getVisibility());
    }

    @Test
    public void aTappedCardGoesToTheBottomOfTheStack() throws Exception {
        PokeStackView stack = (PokeStackView) ImageEffectsTest.open(host, callback, "games-page").getChildAt(1);
        // The top card is child 2, the last one drawn.
        View top = stack.getChildAt(2);
        top.performClick();
        // After the tap it becomes child 0, and the stack's `order` field becomes [2, 0, 1].
        assertEquals(top, stack.getChildAt(0));
        assertEquals(List.of(2, 0, 1), ImageEffectsTest.field(stack, PokeStackView.class, "order"));
    }

    /**
     * Matches each child's plain tag against the boxed index; a child with a null tag never
     * matches.
     */
    private static View select(ViewGroup matching, int index) {
        for (int i = 0; i < matching.getChildCount(); i++) {
            if (Integer.valueOf(index).equals(matching.getChildAt(i).getTag())) {
                return matching.getChildAt(i);
            }
        }
        throw new AssertionError("no picture " + index);
    }

    /** The covers of the cards of a group. */
    private static List<View> covers(SamePictureViewController memory, int group) {
        ViewGroup cards = (ViewGroup) memory.getChildAt(1);
        List<View> out = new ArrayList<View>();
        for (int i = 0; i < cards.getChildCount(); i += 2) {
            View face = (View) cards.getChildAt(i).getTag(R.id.tag_same_picture_image);
            if (Integer.valueOf(group).equals(face.getTag(R.id.tag_same_picture_image_index))) {
                out.add(cards.getChildAt(i));
            }
        }
        return out;
    }

    /**
     * Sends DOWN at the start point, one MOVE straight to the target 50 ms later and UP there at
     * 100 ms, all to the dragged view itself. The coordinates pass through unchanged.
     */
    private static void drag(View view, int fromX, int fromY, int toX, int toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, toY, 0));
        // Idles afterwards so updates the gesture posted are applied before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * 200 rounds of 50 ms sleeps give about 10 s, half the limit of EffectPages.waitFor.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}

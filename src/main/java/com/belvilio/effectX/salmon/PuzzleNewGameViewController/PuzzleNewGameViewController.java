/*
 * Screen that hosts the puzzle board, with three grid-size buttons, level buttons that pick the
 * picture, a pause button and a full-screen back button. onReset checks that the lists match,
 * wires the buttons to this screen, builds the board over the union of the image rectangle and the
 * scatter rectangle, and loads the first picture as a 3×3 grid. startAnimation2 then starts the
 * board's shuffle. The locked flag is shared by all handlers. The first pause press locks the
 * screen and scatters the pieces; while locked, level and mode changes are ignored, touches are
 * blocked and pause asks to exit, and showBackButton unlocks it again.
 */
package com.belvilio.effectX.salmon.PuzzleNewGameViewController;

import android.content.Context;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.belvilio.effect.R;
import com.belvilio.effectX.salmon.SalmonButton.SalmonButton;
import com.belvilio.effectX.salmon.UIButton.UIButton;
import com.belvilio.effectX.salmon.views.UIView;
import com.belvilio.effectX.salmon.views.salmonviews.Bounds;
import com.belvilio.mmutils.HardwareUtils;

import java.io.File;
import java.util.ArrayList;

@TargetApi(11)
public class PuzzleNewGameViewController extends UIView implements View.OnClickListener {
    /**
     * Level buttons, image names and titles are parallel lists by index; onReset does nothing
     * unless all three are non-null and of the same size.
     */
    public ArrayList levelButtons;
    public SalmonButton firstModeButton;
    public SalmonButton secondModeButton;
    public SalmonButton thirdModeButton;
    public SalmonButton pauseButton;
    UIButton backButton;
    public Puzzle puzzle;
    public ArrayList imageNames;
    public ArrayList titles;
    /**
     * Index of the picture shown; level holds the current grid mode, 0 to 2.
     */
    public int selectedIndex;
    public boolean locked;
    public int level;
    public AlertDialog exitDialog;

    /**
     * Copied from sourceRect in onReset and passed to the board as its image content area.
     */
    public int srcLeft;
    public int srcTop;
    public int srcRight;
    public int srcBottom;

    /**
     * Copied from targetRect in onReset and passed to the board as its scatter area.
     */
    public int dstLeft;
    public int dstTop;
    public int dstRight;
    public int dstBottom;

    /**
     * Union of the two rectangles; the board is placed at unionLeft, unionTop, with width
     * unionRight and height unionBottom.
     */
    public int unionLeft;
    public int unionTop;
    public int unionRight;
    public int unionBottom;

    public Bounds sourceRect;
    public Bounds targetRect;

    /**
     * Setup runs only when HardwareUtils reports support and the lists pass the checks; otherwise
     * the screen is left empty. The first level button and the first mode button start
     * highlighted.
     */
    @Override
    public final void onReset()
    {
        if (!HardwareUtils.isSupported() || imageNames == null || titles == null || levelButtons == null
             || imageNames.size() != titles.size() || levelButtons.size() != titles.size()) {
            return;
        }

        locked = false;

        if (pauseButton != null) {
            addView(pauseButton);
            pauseButton.setOnClickListener(this);
        }

        if (firstModeButton != null) {
            addView(firstModeButton);
            firstModeButton.applyHighlightStyle();
            firstModeButton.setOnClickListener(this);
        }
        if (secondModeButton != null) {
            addView(secondModeButton);
            secondModeButton.setOnClickListener(this);
        }
        if (thirdModeButton != null) {
            addView(thirdModeButton);
            thirdModeButton.setOnClickListener(this);
        }

        for (int i = 0; i < levelButtons.size(); ++i) {
            addView((View) levelButtons.get(i));
            if (i == 0) {
                ((SalmonButton) levelButtons.get(0)).applyHighlightStyle();
            }
            ((SalmonButton) levelButtons.get(i)).setOnClickListener(new LevelClickListener(this, i));
        }

        // With a null sourceRect the src fields keep their earlier values, which are zero on a new
        // screen.
        if (sourceRect != null) {
            srcLeft = sourceRect.topLeft.x;
            srcTop = sourceRect.topLeft.y;
            srcRight = sourceRect.bottomRight.x;
            srcBottom = sourceRect.bottomRight.y;
        }

        if (targetRect != null) {
            dstLeft = targetRect.topLeft.x;
            dstTop = targetRect.topLeft.y;
            dstRight = targetRect.bottomRight.x;
            dstBottom = targetRect.bottomRight.y;
        }

        // The union's left is the smaller left, and unionRight is the other rectangle's left plus
        // its right value. Example: src left 20, dst left 500 and dst right 300 give unionLeft 20
        // and unionRight 800. A tie counts as src being leftmost.
        unionLeft = srcLeft < dstLeft ? srcLeft : dstLeft;
        unionTop = srcTop < dstTop ? srcTop : dstTop;

        if (unionLeft == srcLeft)
            unionRight = dstLeft + dstRight;
        else
            unionRight = srcLeft + srcRight;

        if (unionTop == srcTop)
            unionBottom = dstTop + dstBottom;
        else
            unionBottom = srcTop + srcBottom;

        if (imageNames.size() > 0) {
            puzzle = new Puzzle(context);
            puzzle.controller = this;
            // The board origin is unionLeft, unionTop, matching the grid bounds given to
            // setBounds, so the board shifts image positions by srcLeft - unionLeft.
            puzzle.setLayoutParams(new AbsoluteLayout.LayoutParams(unionRight, unionBottom, unionLeft, unionTop));
            puzzle.boardWidth = unionRight;
            puzzle.boardHeight = unionBottom;
            puzzle.setBounds(unionLeft, unionTop, unionRight, unionBottom, srcLeft, srcTop, srcRight, srcBottom, dstLeft, dstTop, dstRight, dstBottom);
            // The first picture is loaded in mode 0.
            puzzle.loadImage(basePath + File.separator + (String) imageNames.get(0), 0);

            addView(puzzle);
        }

        // Sized to the whole screen and added last, so it is drawn over the other children; it
        // stays hidden until showBackButton.
        backButton = new UIButton(context);
        backButton.setLayoutParams(new AbsoluteLayout.LayoutParams(getLayoutParams().width, getLayoutParams().height, 0, 0));
        backButton.setVisibility(View.GONE);
        backButton.setOnClickListener(new BackClickListener(this));
        addView(backButton);
    }

    /** The engine's state in which the board plays its shuffle: pages read as usual (AppGlobals.state 0). */
    public static final int puzzlenewgamescene2 = 0;

    public PuzzleNewGameViewController(Context context)
    {
        super(context);
    }

    @Override
    public void startAnimation2()
    {
        super.startAnimation2();
        // The shuffle starts only on supported hardware and once onReset has built a board.
        if (!HardwareUtils.isSupported())
            return;
        if (puzzle != null) {
            puzzle.startShuffle();
        }
    }

    /**
     * Ignored while locked or when the index is already selected. removeAllViews is needed before
     * reloading because splitImage adds new lines, slots and pieces each time.
     */
    final void selectLevel(int indexLevel)
    {
        if (locked || selectedIndex == indexLevel) {
            return;
        }
        selectedIndex = indexLevel;
        for (int i = 0; i < levelButtons.size(); i++) {
            if (indexLevel == i) {
                ((SalmonButton) levelButtons.get(i)).applyHighlightStyle();
            }
            else {
                ((SalmonButton) levelButtons.get(i)).applyNormalStyle();
            }
        }
        
        if (puzzle != null) {
            puzzle.removeAllViews();
            puzzle.loadImage(basePath + File.separator + (String) imageNames.get(selectedIndex), level);
        }
    }

    /**
     * Same guard and reload as selectLevel, but changes the grid mode and keeps the picture;
     * exactly one mode button is highlighted for modes 0 to 2, and any other value restyles
     * nothing.
     */
    private void setMode(int mode)
    {
        if (locked || level == mode) {
            return;
        }
        level = mode;
        
        if (mode == 0) {
            if (firstModeButton != null)
                firstModeButton.applyHighlightStyle();
            if (secondModeButton != null)
                secondModeButton.applyNormalStyle();
            if (thirdModeButton != null)
                thirdModeButton.applyNormalStyle();
        } else if (1 == mode) {
            if (firstModeButton != null)
                firstModeButton.applyNormalStyle();
            if (secondModeButton != null)
                secondModeButton.applyHighlightStyle();
            if (thirdModeButton != null)
                thirdModeButton.applyNormalStyle();
        } else if (2 == mode) {
            if (firstModeButton != null)
                firstModeButton.applyNormalStyle();
            if (secondModeButton != null)
                secondModeButton.applyNormalStyle();
            if (thirdModeButton != null)
                thirdModeButton.applyHighlightStyle();
        }

        if (puzzle != null) {
            puzzle.removeAllViews();
            puzzle.loadImage(basePath + File.separator + (String) imageNames.get(selectedIndex), level);
        }
    }

    /**
     * Unlocks the screen and shows the back button with the selected picture's title as its
     * background image; onReset must have run so that backButton and titles exist.
     */
    public final void showBackButton()
    {
        locked = false;
        pauseButton.applyNormalStyle();

        backButton.controller = controller;
        backButton.basePath = basePath;
        backButton.backgroundImage = (String) titles.get(selectedIndex);
        backButton.setBackgroundImage(backButton.backgroundImage);
        backButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view)
    {
        // Pause toggles. When unlocked, it locks the screen and scatters the board; when locked,
        // it shows the exit dialog, which is built once and reused.
        if (view == pauseButton) {
            if (locked) {
                if (exitDialog == null) {
                    exitDialog = new AlertDialog.Builder(context).setMessage(R.string.effect_comfirm_to_exit_game).setPositiveButton(R.string.effect_ok, new ExitConfirmListener(this))
                         .setNegativeButton(R.string.effect_cancel, new ExitCancelListener(this)).show();
                } else if (!exitDialog.isShowing()) {
                    exitDialog.show();
                }
            } else {
                locked = true;
                pauseButton.applyHighlightStyle();
                puzzle.animateScatter();
            }
        } else if (view == firstModeButton) {
            setMode(0);
        } else if (view == secondModeButton) {
            setMode(1);
        } else if (view == thirdModeButton) {
            setMode(2);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While locked, every touch is consumed and the host is told to block touches.
        if (locked) {
            controller.setTouchBlocked(true);
            return true;
        }

        return super.onTouchEvent(event);
    }
}

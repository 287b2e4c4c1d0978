/*
 * Tests for the comment screen of a club activity: listing comments, posting and replying,
 * deleting by long press, and who may open the screen from the details. Each test logs in, opens
 * the screen through the details or directly, and then checks the ListView against the backend's
 * activityComments rows. New comments appear at row 0 of the list, so the assertions read child 0
 * for the newest comment.
 */
package com.welleto.club;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welleto.activity.selfdriving.CircuitDetailedActivity;
import com.welleto.activity.selfdriving.CommentaryActivity;
import com.welleto.base.BaseApplication;
import com.welleto.main.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommentTest extends ClubTestCase {

    /**
     * Waits only for a first row to appear, not for a full count; tests that need every row wait
     * again themselves.
     */
    private CommentaryActivity comments(String activityId) {
        CommentaryActivity comments = start(CommentaryActivity.class, new Intent().putExtra("id", activityId));
        waitUntil("the comments", () -> list(comments).getChildCount() > 0);
        return comments;
    }

    private static ListView list(CommentaryActivity comments) {
        return (ListView) comments.findViewById(R.id.lv_commentary);
    }

    /**
     * Sets the input text before clicking send, so the click posts exactly this text.
     */
    private static void send(CommentaryActivity comments, String text) {
        ((EditText) comments.findViewById(R.id.et_commentary)).setText(text);
        comments.findViewById(R.id.tv_commentary_send).performClick();
    }

    /**
     * Reads the list twice; the last element is the most recently stored comment.
     */
    private JsonObject lastComment() {
        return backend.list("activityComments").get(backend.list("activityComments").size() - 1).getAsJsonObject();
    }

    @Test
    public void commentScreenListsAndPostsACommentThatTheDetailsShow() {
        loginAs("13800000001", "123456");
        Intent intent = new Intent(BaseApplication.getContext(), CircuitDetailedActivity.class).putExtra("id", "1");
        // Built through a controller, not through start, so that the test can pause and resume the
        // details screen later.
        ActivityController<CircuitDetailedActivity> controller = Robolectric.buildActivity(CircuitDetailedActivity.class, intent).setup();
        CircuitDetailedActivity details = controller.get();
        waitUntil("the details", () -> details.obj != null);
        // getNextStartedActivity removes this intent from the queue, so the click that follows is
        // the one whose screen open returns.
        details.findViewById(R.id.tv_gengdou_pingrun).performClick();
        assertEquals("1", shadowOf(details).getNextStartedActivity().getStringExtra("id"));
        CommentaryActivity comments = (CommentaryActivity) open(details, R.id.llt_circuit_pingrun);
        // Activity 1 starts with four comments, and the posted one raises the adapter count to
        // five.
        waitUntil("the comments", () -> list(comments).getChildCount() == 4);

        // Text made only of spaces counts as empty and is refused with a toast.
        send(comments, "  ");
        assertEquals("请输入评论内容", lastToast());
        send(comments, "一路同行[汽车]");
        // The "[汽车]" tag is shown as U+FFFC, the object replacement character that Android puts in
        // place of an embedded image span, while the backend keeps the raw tag.
        waitUntil("the new comment", () -> text(list(comments).getChildAt(0), R.id.tv_comment_on_yes).equals("一路同行\uFFFC"));
        assertEquals(5, list(comments).getAdapter().getCount());
        assertEquals("一路同行[汽车]", lastComment().get("content").getAsString());
        assertEquals("1", lastComment().get("memberId").getAsString());
        assertTrue(CircuitDetailedTest.hasFace((TextView) list(comments).getChildAt(0).findViewById(R.id.tv_comment_on_yes)));

        // The new comment reaches the details screen only through this pause and resume.
        controller.pause().resume();
        LinearLayout latest = (LinearLayout) details.findViewById(R.id.llt_comment_on_tiem);
        waitUntil("the details' comments", () -> text(latest.getChildAt(0), R.id.tv_comment_on_yes).equals("一路同行\uFFFC"));
        // Even with five comments stored, the details screen shows just three rows, the newest
        // first.
        assertEquals(3, latest.getChildCount());
    }

    @Test
    public void nonMemberGetsTheJoinDialogWhileOpenAndAToastOtherwise() {
        // This account is not a member of activity 1 or activity 2.
        loginAs("13800000002", "654321");
        CircuitDetailedActivity open = details("1");
        open.findViewById(R.id.tv_gengdou_pingrun).performClick();
        // While the activity is open, a non-member gets a join dialog and no screen is started.
        assertEquals("立即加入", ((TextView) inDialog(R.id.but_quding)).getText().toString());
        assertNull(shadowOf(open).getNextStartedActivity());

        // For activity 2 a non-member gets only the refusal toast, and again nothing is started.
        CircuitDetailedActivity travelling = details("2");
        travelling.findViewById(R.id.llt_circuit_pingrun).performClick();
        assertEquals("您不是活动成员，无法进入", lastToast());
        assertNull(shadowOf(travelling).getNextStartedActivity());
    }

    @Test
    public void tappingAnothersCommentRepliesToThem() {
        loginAs("13800000001", "123456");
        CommentaryActivity comments = comments("1");
        ListView list = list(comments);
        // Clicking row 1, another member's comment, switches the input hint to a reply addressed
        // to that comment's author.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("回复 张伟", ((EditText) comments.findViewById(R.id.et_commentary)).getHint().toString());
        send(comments, "好的，一起出发");
        waitUntil("the reply", () -> text(list.getChildAt(0), R.id.tv_comment_on_yes).equals("回复 张伟: 好的，一起出发"));
        assertEquals("王建国", text(list.getChildAt(0), R.id.tv_comment_on_name));
        // A reply is stored with type 2 and with the id of the comment it answers, while the
        // content carries no reply prefix.
        assertEquals(2, lastComment().get("type").getAsInt());
        assertEquals("31", lastComment().get("replyId").getAsString());
        // After a send, the hint returns to the default prompt, so the next comment is no longer a
        // reply.
        assertEquals("说点什么吧", ((EditText) comments.findViewById(R.id.et_commentary)).getHint().toString());
    }

    @Test
    public void longPressDeletesOwnCommentsOnly() {
        loginAs("13800000001", "123456");
        CommentaryActivity comments = comments("1");
        ListView list = list(comments);
        // Long-pressing another member's comment returns false and opens no confirm dialog.
        assertFalse(list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1));
        assertNull(inDialog(R.id.bt_hintRight));

        // Row 0 is this user's own comment; the long press is consumed and the confirm dialog is
        // shown.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0));
        inDialog(R.id.bt_hintRight).performClick();
        // Confirming deletes comment 4 from the backend, and the list goes from four rows to
        // three.
        waitUntil("the deletion", () -> list.getAdapter().getCount() == 3);
        assertNull(backend.find("activityComments", "id", "4"));
        assertEquals("删除成功", lastToast());
    }
}

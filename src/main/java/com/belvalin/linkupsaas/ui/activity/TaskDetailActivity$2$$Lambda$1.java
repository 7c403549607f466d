/*
 * Voice recorder completion callback that forwards its string and int results to
 * TaskDetailActivity$2's _lambda$onPressToSpeakBtnTouch$0.
 */
package com.belvalin.linkupsaas.ui.activity;

import com.belvalin.linkupsaas.widget.chat.VoiceRecorderView;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class TaskDetailActivity$2$$Lambda$1 implements VoiceRecorderView.EaseVoiceRecorderCallback {
    /**
     * Bound to the TaskDetailActivity$2 instance, not to the activity itself, so any activity
     * state is reached through that object.
     */
    private final TaskDetailActivity$2 arg$1;

    private TaskDetailActivity$2$$Lambda$1(TaskDetailActivity$2 taskDetailActivity$2) {
        this.arg$1 = taskDetailActivity$2;
    }

    public static VoiceRecorderView.EaseVoiceRecorderCallback lambdaFactory$(TaskDetailActivity$2 taskDetailActivity$2) {
        return new TaskDetailActivity$2$$Lambda$1(taskDetailActivity$2);
    }

    @Override
    @LambdaForm$Hidden
    public void onVoiceRecordComplete(String str, int i) {
        // The string and int from the recorder pass through unchanged, in the same order.
        this.arg$1._lambda$onPressToSpeakBtnTouch$0(str, i);
    }
}

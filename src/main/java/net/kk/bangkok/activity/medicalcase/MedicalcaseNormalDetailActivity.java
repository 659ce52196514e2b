/*
 * Question detail screen that fixes the title and decides the footer, the rate button and a
 * remaining-chances hint from the loaded medical case entity.
 */
package net.kk.bangkok.activity.medicalcase;

import android.view.View;

import net.kk.bangkok.dao.MessageEntity;

/**
 *
 * MedicalcaseDetailActivity的一个子类。用于显示一个“问题”的详细信息列表。
 */
public class MedicalcaseNormalDetailActivity extends MedicalcaseDetailActivity {
    @Override
    public String getActivityTitle() {
        return "问医生";
    }

    @Override
    public void configFooter(){
        // A solved case always gets the closed footer. An unsolved case keeps the input bar while
        // chances remain or no doctor has picked it up. Example: picked up with 0 chances left
        // shows footerNoTimes.
        if (medicalcaseEntity.getIsSolved()) {
            changeFooterTo(footerClosed);
        }
        else if (medicalcaseEntity.getLeftChance() > 0 || !medicalcaseEntity.getIsPickedUp()) {
            changeFooterTo(footerInputBar);
        } else {
            changeFooterTo(footerNoTimes);
        }
    }

    @Override
    public void decideCommentButton() {
        Boolean hasCommented = medicalcaseEntity.getIsEvaluated();
        // Rating is offered once a doctor has picked the question up and it has not been evaluated
        // yet.
        if (medicalcaseEntity.getIsPickedUp() && !hasCommented){
            rlCommentButton.setVisibility(View.VISIBLE);
        } else{
            rlCommentButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void addLeftChanceHint() {
        // Appends a system hint with the remaining count in a colored font tag, only for
        // picked-up, unsolved questions with chances left.
        if (medicalcaseEntity.getIsPickedUp() && !medicalcaseEntity.getIsSolved()
                && medicalcaseEntity.getLeftChance() > 0) {
            MessageEntity messageEntity = new MessageEntity();
            messageEntity.setIsSystemHint(true);
            messageEntity.setContent("您还有<font color='#1c9fe1'>" + medicalcaseEntity.getLeftChance() + "</font>次咨询机会");
            dataSource.add(messageEntity);
        }
    }
}

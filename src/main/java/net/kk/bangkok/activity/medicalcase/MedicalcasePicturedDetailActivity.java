/*
 * Medical case detail screen that marks the shared detail logic as type 2 and ties rating and the
 * chances hint to whether a report exists and is flagged.
 */
package net.kk.bangkok.activity.medicalcase;

import android.os.Bundle;
import android.view.View;

import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.dao.MessageEntity;

/**
 * MedicalcaseDetailActivity的一个子类。用于显示一个“病历”的详细信息列表。
 */
public class MedicalcasePicturedDetailActivity extends MedicalcaseDetailActivity {
    @Override
    public String getActivityTitle() {
        return "问病历";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after the base onCreate has finished, so the value applies from then on.
        type = 2;
    }

    @Override
    public void decideCommentButton() {
        Boolean hasCommented = medicalcaseEntity.getIsEvaluated();
        // Rating appears only when a report object exists, is flagged as a report, and has not
        // been evaluated.
        if (!hasCommented && medicalcaseEntity.getReport() != null && medicalcaseEntity.getReport().getIsReport()){
            rlCommentButton.setVisibility(View.VISIBLE);
        } else {
            rlCommentButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void addLeftChanceHint() {
        // The hint names the doctor through the medical-case module. It is added only when a
        // flagged report exists and chances remain.
        if (medicalcaseEntity.getReport() != null && medicalcaseEntity.getReport().getIsReport() && medicalcaseEntity.getLeftChance() > 0) {
            MessageEntity messageEntity = new MessageEntity();
            messageEntity.setIsSystemHint(true);
            messageEntity.setContent(BizLayer.getInstance().getMedicalcaseModule().getDoctorName(medicalcaseEntity)
                    + "还可以为您解答<font color='#1c9fe1'>" + medicalcaseEntity.getLeftChance() + "</font>次");
            dataSource.add(messageEntity);
        }
    }
}

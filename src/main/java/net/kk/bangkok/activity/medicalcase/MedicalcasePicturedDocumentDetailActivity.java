/*
 * Read-only case document screen where the user marks a case as useful (favorite) or removes that
 * mark. Both actions call the medical-case module with a progress dialog and, on success, flip
 * isFavorite on the entity and refresh the buttons. The heart button in the title bar appears only
 * when the screen was opened with the isFromFavorite extra set to true. Otherwise the only control
 * is the "useful" button in the footer.
 */
package net.kk.bangkok.activity.medicalcase;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import net.kk.bangkok.R;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.YaltaError;
import net.kk.bangkok.http.SimpleHttpResponseHandler;
import net.kk.bangkok.utils.KKHelper;

public class MedicalcasePicturedDocumentDetailActivity extends MedicalcaseDetailActivity {

    @Override
    public String getActivityTitle() {
        return "看病历";
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Taps toggle based on the entity's current flag: a favorite is removed, anything else is
        // added.
        ibFavorite = (ImageButton) this.findViewById(R.id.ibFavorite);
        ibFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (medicalcaseEntity.getIsFavorite()) {
                    cancelFavorite();
                } else {
                    addFavorite();
                }
            }
        });
        Bundle extras = getIntent().getExtras();
        // Read after super.onCreate. The default is false when the extra is absent.
        isFromFavorite = extras.getBoolean(EXTRA_KEY_IS_FROM_FAVORITE, false);
    }

    @Override
    public void decideCommentButton() {
        // Rating is never offered on this screen.
        findViewById(R.id.ibComment).setVisibility(View.GONE);
    }

    /**
     * 配置脚部，有可能有，也有可能没有
     */
    @Override
    public void configFooter() {
        // The footer with the useful button shows only for non-favorites. A favorite gets no
        // footer.
        if (!medicalcaseEntity.getIsFavorite()) {
            changeFooterTo(footerUsefulButton);
        } else {
            changeFooterTo(null);
        }
        configUsefulButtonsUI();
    }

    /**
     * 配置对需要参考按钮的UI，有可能脚部没有
     */
    public void configUsefulButtonsUI() {
        configFavoriteButtonAtNavigationBar();
        configUsefulButton();
    }

    public void configUsefulButton() {
        // A null favorite flag counts as not favorite, so the button stays visible.
        if (medicalcaseEntity.getIsFavorite() != null && medicalcaseEntity.getIsFavorite()) {
            btn_useful.setVisibility(View.GONE);
        } else {
            btn_useful.setVisibility(View.VISIBLE);
        }
        btn_useful.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFavorite();
            }
        });
    }

    private ImageButton ibFavorite;

    public void configFavoriteButtonAtNavigationBar() {
        if (isFromFavorite) {
            ibFavorite.setVisibility(View.VISIBLE);
            ibFavorite.setSelected(medicalcaseEntity.getIsFavorite());
        } else {
            ibFavorite.setVisibility(View.GONE);
        }
    }

    public void addFavorite() {
        // Replaces the shared progressDialog field, which both callbacks dismiss. On failure
        // nothing else changes.
        progressDialog = KKHelper.showProgreeDialog(this);
        BizLayer.getInstance().getMedicalcaseModule().setUsefulCase(medicalcaseEntity.getMedicalcaseId(), this,
                new SimpleHttpResponseHandler() {
                    @Override
                    public void onSuccess() {
                        progressDialog.dismiss();
                        KKHelper.showToast(getMsg());
                        // Updates the local flag before refreshing so the title-bar button shows
                        // as selected.
                        medicalcaseEntity.setIsFavorite(true);
                        btn_useful.setVisibility(View.GONE);
                        configFavoriteButtonAtNavigationBar();
                    }

                    @Override
                    public void onFailure(YaltaError error) {
                        progressDialog.dismiss();
                    }
                });
    }

    public void cancelFavorite() {
        progressDialog = KKHelper.showProgreeDialog(this);
        BizLayer.getInstance().getMedicalcaseModule().cancelUsefulCase(medicalcaseEntity.getMedicalcaseId(), this,
                new SimpleHttpResponseHandler() {
                    @Override
                    public void onSuccess() {
                        progressDialog.dismiss();
                        KKHelper.showToast(getMsg());
                        // Also hides the footer's useful button after removal and deselects the
                        // title-bar button if it is shown.
                        btn_useful.setVisibility(View.GONE);
                        medicalcaseEntity.setIsFavorite(false);
                        configFavoriteButtonAtNavigationBar();
                    }

                    @Override
                    public void onFailure(YaltaError error) {
                        progressDialog.dismiss();

                    }
                });

    }

    public static String EXTRA_KEY_IS_FROM_FAVORITE = "isFromFavorite";
    private Boolean isFromFavorite;

}

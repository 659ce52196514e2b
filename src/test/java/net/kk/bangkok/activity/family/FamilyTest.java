/*
 * Robolectric UI tests for the family member screens: list, add, edit, delete, opening the list
 * from the menu, the signed-out redirect, and choosing a member for a new case. FamilyActivity is
 * built through an ActivityController so the tests can take it through pause, stop, restart and
 * resume after each change. Only after that cycle do they wait for the list to show the change.
 * The package-visible helpers build the screen with a state extra, read members from the list
 * adapter, and drive the add screen with its date wheel.
 */
package net.kk.bangkok.activity.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.home.ContainerActivityGroup;
import net.kk.bangkok.activity.medicalcase.CaseTestCase;
import net.kk.bangkok.activity.medicalcase.ComposeActivity;
import net.kk.bangkok.activity.medicalcase.MedicalcaseDetailActivity;
import net.kk.bangkok.activity.medicalcase.MedicalcaseNormalDetailActivity;
import net.kk.bangkok.activity.user.LoginActivity;
import net.kk.bangkok.dao.FamilyMememberEntity;

/**
 * The jobs of the family members: list, add, edit, delete, and choosing one for a new case.
 */
public class FamilyTest extends CaseTestCase {

	static ActivityController<FamilyActivity> family(int state) {
		// The STATE_TYPE extra is set to state and the activity is run to resumed. The tests pass
		// 2 when they only need the screen to add members or to check the signed-out path.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyActivity.class).putExtra("STATE_TYPE", state);
		return Robolectric.buildActivity(FamilyActivity.class, intent).setup();
	}

	static ListView list(FamilyActivity family) {
		return (ListView) family.findViewById(R.id.family_listview);
	}

	static FamilyMememberEntity member(FamilyActivity family, int position) {
		// Reads the entity straight from the adapter at position, so the adapter must already be
		// set; waitUntil calls check for that before reading.
		return (FamilyMememberEntity) list(family).getAdapter().getItem(position);
	}

	/** The user comes back to the family screen from a screen it opened. */
	static void comeBack(ActivityController<FamilyActivity> controller) {
		controller.pause().stop().restart().resume();
	}

	/** Adds a member through the add screen, the birthday picked in the date wheel. */
	static void add(FamilyActivity family, String name, int sexButton, int year) {
		click(family, R.id.family_btn_add);
		AddFamilyMemberActivity add = follow(family, AddFamilyMemberActivity.class);
		type(add, R.id.editText1, name);
		click(add, sexButton);
		click(add, R.id.tv_time);
		// The date wheel is taken as the latest dialog shown, so nothing else may open a dialog
		// between tapping tv_time and reading it.
		Dialog wheel = ShadowDialog.getLatestDialog();
		((NumberPicker) wheel.findViewById(R.id.npYear)).setValue(year);
		wheel.findViewById(R.id.btnWheelPositive).performClick();
		click(add, R.id.btn_addhome_save);
		// The helper waits until the add screen is finishing, which is how a completed save shows,
		// so callers can rely on the member existing.
		waitUntil("added", add::isFinishing);
	}

	@Test
	public void listAddEditDelete() {
		signIn("13800006001", "123456");
		ContainerActivityGroup home = start(ContainerActivityGroup.class);
		click(home, R.id.btnFamily);
		// The menu's family button only starts an intent. The test builds the screen from that
		// intent through a controller so it can later call comeBack.
		ActivityController<FamilyActivity> controller = Robolectric.buildActivity(FamilyActivity.class, opened(home, FamilyActivity.class).intent).setup();
		FamilyActivity family = controller.get();
		// A new user has no members, so the empty-state text shows first.
		waitUntil("the empty list", () -> family.findViewById(R.id.tv_nofamily_show).getVisibility() == View.VISIBLE);

		add(family, "张妈妈", R.id.radioFemale, 1960);
		comeBack(controller);
		waitUntil("the new member", () -> list(family).getAdapter() != null && list(family).getAdapter().getCount() == 1);
		assertEquals(View.GONE, family.findViewById(R.id.tv_nofamily_show).getVisibility());
		FamilyMememberEntity mother = member(family, 0);
		assertEquals("张妈妈", mother.getNickname());
		// The female button stores sex 2, as asserted here. Only the year was set in the wheel, so
		// just the birthday's year prefix is checked.
		assertEquals(2, mother.getSex());
		assertTrue(mother.getBirthday().startsWith("1960-"));

		// Tapping a member opens the same add screen filled with its data. Saving a new name must
		// keep the birthday.
		list(family).performItemClick(null, 0, 0);
		AddFamilyMemberActivity edit = follow(family, AddFamilyMemberActivity.class);
		assertEquals("张妈妈", text(edit, R.id.editText1));
		assertTrue(((android.widget.RadioButton) edit.findViewById(R.id.radioFemale)).isChecked());
		type(edit, R.id.editText1, "妈妈");
		click(edit, R.id.btn_addhome_save);
		waitUntil("edited", edit::isFinishing);
		comeBack(controller);
		waitUntil("the new name", () -> "妈妈".equals(member(family, 0).getNickname()));
		assertTrue(member(family, 0).getBirthday().startsWith("1960-"));

		add(family, "小明", R.id.radioMale, 2015);
		comeBack(controller);
		waitUntil("two members", () -> list(family).getAdapter().getCount() == 2);
		// A long press opens a dialog whose first item deletes. Position 0 is the first member
		// added, now named 妈妈, so 小明 is left.
		list(family).getOnItemLongClickListener().onItemLongClick(list(family), null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitUntil("deleted", () -> list(family).getAdapter().getCount() == 1);
		assertEquals("小明", member(family, 0).getNickname());
	}

	@Test
	public void menuAskButtonOpensMembersForEditing() {
		signIn("13800006003", "123456");
		// A member is added first so the list opened from the ask button has a row. Tapping it
		// opens the add screen for editing rather than returning a choice.
		add(family(2).get(), "外公", R.id.radioMale, 1940);
		ContainerActivityGroup home = start(ContainerActivityGroup.class);
		click(home, R.id.btnAsk);
		FamilyActivity family = follow(home, FamilyActivity.class);
		waitUntil("the members", () -> list(family).getAdapter() != null);
		list(family).performItemClick(null, 0, 0);
		assertEquals("外公", text(follow(family, AddFamilyMemberActivity.class), R.id.editText1));
	}

	@Test
	public void signedOutGoesToLogin() {
		// With no one signed in, the screen starts login and finishes itself.
		FamilyActivity family = family(2).get();
		assertEquals(LoginActivity.class.getName(), shadowOf(family).getNextStartedActivity().getComponent().getClassName());
		assertTrue(family.isFinishing());
	}

	@Test
	public void chooseForANewCase() {
		signIn("13800006002", "123456");
		add(family(2).get(), "外婆", R.id.radioFemale, 1945);
		// The compose screen with case type 1 asks for a member by starting FamilyActivity for a
		// result. The test starts that request's intent itself, and in this mode the screen shows
		// the done button.
		ComposeActivity compose = start(ComposeActivity.class, new Intent(RuntimeEnvironment.getApplication(), ComposeActivity.class).putExtra("MEDICIALCASE_TYPE", 1));
		click(compose, R.id.layout_select_family);
		IntentForResult request = opened(compose, FamilyActivity.class);
		FamilyActivity family = start(FamilyActivity.class, request.intent);
		assertEquals(View.VISIBLE, family.findViewById(R.id.btnDone).getVisibility());
		waitUntil("the members", () -> list(family).getAdapter() != null);
		list(family).getAdapter().getView(0, null, list(family)).performClick();
		// leaving by the return button brings the choice back too
		click(family, R.id.btnReturn);
		// The family screen's result is handed back to compose for that request, after which the
		// chosen name shows.
		handBack(compose, request, family);
		assertEquals("外婆", text(compose, R.id.select_name));

		// The case asked for the chosen member carries her sex into the case text.
		MedicalcaseDetailActivity detail = ask(compose, "外婆最近膝盖疼，上下楼困难", MedicalcaseNormalDetailActivity.class);
		assertTrue(text(detail, R.id.tvCaseText).contains("性别:女"));
	}
}

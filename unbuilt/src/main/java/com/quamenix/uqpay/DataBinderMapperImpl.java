/*
 * Resolves this module's data binding layouts into binding objects, in both directions: from a
 * layout resource id plus its root view to a new binding, and from a root-view tag string back to
 * a layout resource id. An incoming layout id is first turned into a small internal number through
 * INTERNAL_LAYOUT_ID_LOOKUP. That number picks a switch case in getDataBinder, and the case checks
 * the root view's tag before it constructs the binding class for that layout. getLayoutId goes the
 * other way, through InnerLayoutIdLookup.sKeys. Layouts not listed here give null or 0, and
 * collectDependencies names two more mappers that can cover those. Static initializers fill both
 * tables once, and the methods here only read them.
 */
package com.quamenix.uqpay;

import android.util.SparseIntArray;
import android.view.View;

import com.dorritor.ph.catalogue.R;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import databinding.LibPaymentActivityBankRegistrationBinding;
import databinding.LibPaymentActivityCardListBinding;
import databinding.LibPaymentActivityCardRegistrationBinding;
import databinding.LibPaymentActivityDpayRegistrationBinding;
import databinding.LibPaymentActivityOnboardingBinding;
import databinding.PaymentCardViewModel;
import databinding.PaymentDataManager;
import databinding.LibPaymentButtonAddPaymentMethodBinding;
import databinding.LibPaymentCellBankListBinding;
import databinding.LibPaymentCellBankSelectionBinding;
import databinding.LibPaymentCellBankSelectionNoHitBinding;
import databinding.LibPaymentCellBankSelectionSeparatorBinding;
import databinding.LibPaymentCellBankSelectionShadowBinding;
import databinding.LibPaymentCellCardListBinding;
import databinding.LibPaymentCellCardListErrorBinding;
import databinding.LibPaymentCellCardListItemMarginBinding;
import databinding.LibPaymentCellCardListPlaceholderBinding;
import databinding.LibPaymentCellCardOptionBinding;
import databinding.LibPaymentCellCardSettingBinding;
import databinding.LibPaymentCellDpayListBinding;
import databinding.LibPaymentCellNewCardBinding;
import databinding.LibPaymentCellSmsAuthBinding;
import databinding.LibPaymentCellUsageLimitBinding;
import databinding.LibPaymentDialogCardMenuBinding;
import databinding.LibPaymentDialogCardOptionBinding;
import databinding.LibPaymentDialogCardRegisterBinding;
import databinding.LibPaymentDialogCouponReceivedBinding;
import databinding.LibPaymentDialogPaymentCompleteBinding;
import databinding.LibPaymentFragmentBankAgreementBinding;
import databinding.LibPaymentFragmentBankInputFormBinding;
import databinding.LibPaymentFragmentBankSelectionBinding;
import databinding.LibPaymentFragmentCardCvvDescriptionBinding;
import databinding.LibPaymentFragmentCardDeactivateBinding;
import databinding.LibPaymentFragmentCardListBinding;
import databinding.LibPaymentFragmentCardRegistrationBinding;
import databinding.LibPaymentFragmentCardSettingBinding;
import databinding.LibPaymentFragmentCardTabBinding;
import databinding.LibPaymentFragmentDpayRegistrationWebBinding;
import databinding.LibPaymentFragmentOnboardingBinding;
import databinding.LibPaymentFragmentOnboardingContentBinding;
import databinding.LibPaymentFragmentPayWebBinding;
import databinding.LibPaymentFragmentPaycardBinding;
import databinding.LibPaymentFragmentSmsAuthenticationBinding;
import databinding.LibPaymentFragmentSmsCodeBinding;
import databinding.LibPaymentFragmentSmsSendBinding;
import databinding.LibPaymentLoadingBinding;
import databinding.LibPaymentLockBinding;
import databinding.LibPaymentQrViewBinding;
import databinding.LibPaymentTutorialInstructionOverlayBinding;
import databinding.LibPaymentViewCardListLoadingBinding;
import databinding.LibPaymentViewCardListTabBinding;
import databinding.LibPaymentViewMembershipCardBinding;
import databinding.LibPaymentViewPaycardBinding;
import databinding.LibPaymentViewProgressbarBinding;
import databinding.LibViewProgressbarBinding;

/**
 * Each layout appears in four places that must agree: a LAYOUT_ constant, an
 * INTERNAL_LAYOUT_ID_LOOKUP entry, a case in the single-view getDataBinder, and an sKeys entry
 * holding the same tag string the case compares against. If the table entry or the case is left
 * out, getDataBinder returns null. If the sKeys entry is left out, getLayoutId returns 0. If the
 * two tag strings differ, getDataBinder throws IllegalArgumentException for a view that
 * getLayoutId accepted.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The internal numbers run from 1 to 55 with no gaps or repeats. They must stay above zero,
   * because SparseIntArray.get returns 0 for a missing key and getDataBinder treats 0 as "not one
   * of these layouts". They must stay distinct because each one is a case label, and a repeated
   * label would not compile.
   */
  private static final int LAYOUT_LIBPAYMENTACTIVITYBANKREGISTRATION = 1;

  private static final int LAYOUT_LIBPAYMENTACTIVITYCARDLIST = 2;

  private static final int LAYOUT_LIBPAYMENTACTIVITYCARDREGISTRATION = 3;

  private static final int LAYOUT_LIBPAYMENTACTIVITYDPAYREGISTRATION = 4;

  private static final int LAYOUT_LIBPAYMENTACTIVITYONBOARDING = 5;

  /**
   * The switch case for this number constructs PaymentCardViewModel rather than a class named
   * after the layout, so searching by layout name will not lead to its binding class.
   */
  private static final int LAYOUT_LIBPAYMENTBARCODEDIALOG = 6;

  /**
   * Like the constant above, this number's case constructs a differently named class,
   * PaymentDataManager.
   */
  private static final int LAYOUT_LIBPAYMENTBARCODEVIEW = 7;

  private static final int LAYOUT_LIBPAYMENTBUTTONADDPAYMENTMETHOD = 8;

  private static final int LAYOUT_LIBPAYMENTCELLBANKLIST = 9;

  private static final int LAYOUT_LIBPAYMENTCELLBANKSELECTION = 10;

  private static final int LAYOUT_LIBPAYMENTCELLBANKSELECTIONNOHIT = 11;

  private static final int LAYOUT_LIBPAYMENTCELLBANKSELECTIONSEPARATOR = 12;

  private static final int LAYOUT_LIBPAYMENTCELLBANKSELECTIONSHADOW = 13;

  private static final int LAYOUT_LIBPAYMENTCELLCARDLIST = 14;

  private static final int LAYOUT_LIBPAYMENTCELLCARDLISTERROR = 15;

  private static final int LAYOUT_LIBPAYMENTCELLCARDLISTITEMMARGIN = 16;

  private static final int LAYOUT_LIBPAYMENTCELLCARDLISTPLACEHOLDER = 17;

  private static final int LAYOUT_LIBPAYMENTCELLCARDOPTION = 18;

  private static final int LAYOUT_LIBPAYMENTCELLCARDSETTING = 19;

  private static final int LAYOUT_LIBPAYMENTCELLDPAYLIST = 20;

  private static final int LAYOUT_LIBPAYMENTCELLNEWCARD = 21;

  private static final int LAYOUT_LIBPAYMENTCELLSMSAUTH = 22;

  private static final int LAYOUT_LIBPAYMENTCELLUSAGELIMIT = 23;

  private static final int LAYOUT_LIBPAYMENTDIALOGCARDMENU = 24;

  private static final int LAYOUT_LIBPAYMENTDIALOGCARDOPTION = 25;

  private static final int LAYOUT_LIBPAYMENTDIALOGCARDREGISTER = 26;

  private static final int LAYOUT_LIBPAYMENTDIALOGCOUPONRECEIVED = 27;

  private static final int LAYOUT_LIBPAYMENTDIALOGPAYMENTCOMPLETE = 28;

  private static final int LAYOUT_LIBPAYMENTFRAGMENTBANKAGREEMENT = 29;

  private static final int LAYOUT_LIBPAYMENTFRAGMENTBANKINPUTFORM = 30;

  private static final int LAYOUT_LIBPAYMENTFRAGMENTBANKSELECTION = 31;

  private static final int LAYOUT_LIBPAYMENTFRAGMENTCARDCVVDESCRIPTION = 32;

  private static final int LAYOUT_LIBPAYMENTFRAGMENTCARDDEACTIVATE = 33;

  private static final int LAYOUT_LIBPAYMENTFRAGMENTCARDLIST = 34;

  private static final int LAYOUT_LIBPAYMENTFRAGMENTCARDREGISTRATION = 35;

  private static final int LAYOUT_LIBPAYMENTFRAGMENTCARDSETTING = 36;

  private static final int LAYOUT_LIBPAYMENTFRAGMENTCARDTAB = 37;

  private static final int LAYOUT_LIBPAYMENTFRAGMENTDPAYREGISTRATIONWEB = 38;

  private static final int LAYOUT_LIBPAYMENTFRAGMENTONBOARDING = 39;

  private static final int LAYOUT_LIBPAYMENTFRAGMENTONBOARDINGCONTENT = 40;

  private static final int LAYOUT_LIBPAYMENTFRAGMENTPAYWEB = 41;

  private static final int LAYOUT_LIBPAYMENTFRAGMENTPAYCARD = 42;

  private static final int LAYOUT_LIBPAYMENTFRAGMENTSMSAUTHENTICATION = 43;

  private static final int LAYOUT_LIBPAYMENTFRAGMENTSMSCODE = 44;

  private static final int LAYOUT_LIBPAYMENTFRAGMENTSMSSEND = 45;

  private static final int LAYOUT_LIBPAYMENTLOADING = 46;

  private static final int LAYOUT_LIBPAYMENTLOCK = 47;

  private static final int LAYOUT_LIBPAYMENTQRVIEW = 48;

  private static final int LAYOUT_LIBPAYMENTTUTORIALINSTRUCTIONOVERLAY = 49;

  private static final int LAYOUT_LIBPAYMENTVIEWCARDLISTLOADING = 50;

  private static final int LAYOUT_LIBPAYMENTVIEWCARDLISTTAB = 51;

  private static final int LAYOUT_LIBPAYMENTVIEWMEMBERSHIPCARD = 52;

  private static final int LAYOUT_LIBPAYMENTVIEWPAYCARD = 53;

  /**
   * lib_payment_view_progressbar (54) and lib_view_progressbar (55) are separate layouts, each
   * with its own tag string and binding class.
   */
  private static final int LAYOUT_LIBPAYMENTVIEWPROGRESSBAR = 54;

  /**
   * This is the highest internal number, and both tables are created with capacity 55 to match.
   * Those capacities are only initial sizes, so more entries make the collections grow rather than
   * fail.
   */
  private static final int LAYOUT_LIBVIEWPROGRESSBAR = 55;

  /**
   * Keys are R.layout resource ids and values are the internal LAYOUT_ numbers. Entry order in the
   * static block does not matter because SparseIntArray keeps its keys sorted for binary search.
   * Being static, one table is shared by every instance of this mapper, and it is complete once
   * class initialization finishes.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(55);

  static {
    // This runs once when the class initializes, before any method can read the table. Putting the
    // same resource id twice would keep only the later number.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_activity_bank_registration, LAYOUT_LIBPAYMENTACTIVITYBANKREGISTRATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_activity_card_list, LAYOUT_LIBPAYMENTACTIVITYCARDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_activity_card_registration, LAYOUT_LIBPAYMENTACTIVITYCARDREGISTRATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_activity_dpay_registration, LAYOUT_LIBPAYMENTACTIVITYDPAYREGISTRATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_activity_onboarding, LAYOUT_LIBPAYMENTACTIVITYONBOARDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_barcode_dialog, LAYOUT_LIBPAYMENTBARCODEDIALOG);
    // The two barcode layouts are registered exactly like the rest; only the objects their switch
    // cases build differ.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_barcode_view, LAYOUT_LIBPAYMENTBARCODEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_button_add_payment_method, LAYOUT_LIBPAYMENTBUTTONADDPAYMENTMETHOD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_cell_bank_list, LAYOUT_LIBPAYMENTCELLBANKLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_cell_bank_selection, LAYOUT_LIBPAYMENTCELLBANKSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_cell_bank_selection_no_hit, LAYOUT_LIBPAYMENTCELLBANKSELECTIONNOHIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_cell_bank_selection_separator, LAYOUT_LIBPAYMENTCELLBANKSELECTIONSEPARATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_cell_bank_selection_shadow, LAYOUT_LIBPAYMENTCELLBANKSELECTIONSHADOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_cell_card_list, LAYOUT_LIBPAYMENTCELLCARDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_cell_card_list_error, LAYOUT_LIBPAYMENTCELLCARDLISTERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_cell_card_list_item_margin, LAYOUT_LIBPAYMENTCELLCARDLISTITEMMARGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_cell_card_list_placeholder, LAYOUT_LIBPAYMENTCELLCARDLISTPLACEHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_cell_card_option, LAYOUT_LIBPAYMENTCELLCARDOPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_cell_card_setting, LAYOUT_LIBPAYMENTCELLCARDSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_cell_dpay_list, LAYOUT_LIBPAYMENTCELLDPAYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_cell_new_card, LAYOUT_LIBPAYMENTCELLNEWCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_cell_sms_auth, LAYOUT_LIBPAYMENTCELLSMSAUTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_cell_usage_limit, LAYOUT_LIBPAYMENTCELLUSAGELIMIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_dialog_card_menu, LAYOUT_LIBPAYMENTDIALOGCARDMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_dialog_card_option, LAYOUT_LIBPAYMENTDIALOGCARDOPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_dialog_card_register, LAYOUT_LIBPAYMENTDIALOGCARDREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_dialog_coupon_received, LAYOUT_LIBPAYMENTDIALOGCOUPONRECEIVED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_dialog_payment_complete, LAYOUT_LIBPAYMENTDIALOGPAYMENTCOMPLETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_fragment_bank_agreement, LAYOUT_LIBPAYMENTFRAGMENTBANKAGREEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_fragment_bank_input_form, LAYOUT_LIBPAYMENTFRAGMENTBANKINPUTFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_fragment_bank_selection, LAYOUT_LIBPAYMENTFRAGMENTBANKSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_fragment_card_cvv_description, LAYOUT_LIBPAYMENTFRAGMENTCARDCVVDESCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_fragment_card_deactivate, LAYOUT_LIBPAYMENTFRAGMENTCARDDEACTIVATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_fragment_card_list, LAYOUT_LIBPAYMENTFRAGMENTCARDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_fragment_card_registration, LAYOUT_LIBPAYMENTFRAGMENTCARDREGISTRATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_fragment_card_setting, LAYOUT_LIBPAYMENTFRAGMENTCARDSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_fragment_card_tab, LAYOUT_LIBPAYMENTFRAGMENTCARDTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_fragment_dpay_registration_web, LAYOUT_LIBPAYMENTFRAGMENTDPAYREGISTRATIONWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_fragment_onboarding, LAYOUT_LIBPAYMENTFRAGMENTONBOARDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_fragment_onboarding_content, LAYOUT_LIBPAYMENTFRAGMENTONBOARDINGCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_fragment_pay_web, LAYOUT_LIBPAYMENTFRAGMENTPAYWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_fragment_paycard, LAYOUT_LIBPAYMENTFRAGMENTPAYCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_fragment_sms_authentication, LAYOUT_LIBPAYMENTFRAGMENTSMSAUTHENTICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_fragment_sms_code, LAYOUT_LIBPAYMENTFRAGMENTSMSCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_fragment_sms_send, LAYOUT_LIBPAYMENTFRAGMENTSMSSEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_loading, LAYOUT_LIBPAYMENTLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_lock, LAYOUT_LIBPAYMENTLOCK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_qr_view, LAYOUT_LIBPAYMENTQRVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_tutorial_instruction_overlay, LAYOUT_LIBPAYMENTTUTORIALINSTRUCTIONOVERLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_view_card_list_loading, LAYOUT_LIBPAYMENTVIEWCARDLISTLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_view_card_list_tab, LAYOUT_LIBPAYMENTVIEWCARDLISTTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_view_membership_card, LAYOUT_LIBPAYMENTVIEWMEMBERSHIPCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_view_paycard, LAYOUT_LIBPAYMENTVIEWPAYCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_payment_view_progressbar, LAYOUT_LIBPAYMENTVIEWPROGRESSBAR);
    // This is the last of the 55 entries. It is the one layout here without the lib_payment_
    // prefix, and it needs no special handling in either lookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_view_progressbar, LAYOUT_LIBVIEWPROGRESSBAR);
  }

  /**
   * Each call builds a new list holding new mapper instances, so a caller can keep or change the
   * returned list without affecting later calls. The data binding runtime combines these mappers
   * with this one, so a layout id or tag this class answers with null or 0 can be resolved by one
   * of them.
   */
  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two additions below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // This is the base adapters mapper from the androidx data binding library itself.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // This is the DataBinderMapperImpl from the com.quamenix.design package, added as a second
    // dependency.
    result.add(new com.quamenix.design.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for one inflated root view. layoutId is an R.layout id, and the view's tag
   * must equal "layout/<layout name>_0" for that same layout. Example: R.layout.lib_payment_lock
   * maps to 47, and a view tagged "layout/lib_payment_lock_0" yields a new LibPaymentLockBinding.
   * The same id with a view tagged "layout/lib_payment_loading_0" throws IllegalArgumentException
   * naming lib_payment_lock and the tag received. Every successful call constructs a new binding
   * object; nothing is cached here.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout missing from the table yields 0 here rather than an exception, which is why no
    // LAYOUT_ constant uses 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // An unknown layout goes straight to the null return without reading the tag, so an untagged
    // view from another layout does not make this method throw.
    if(localizedLayoutId > 0) {
      // This method reads only the tag of the view passed in, not the tags of its children.
      final Object tag = view.getTag();
      // A known layout with an untagged view throws a plain RuntimeException, while a wrong tag
      // value throws IllegalArgumentException further down. Code that catches only
      // IllegalArgumentException will therefore miss the untagged case.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // All 55 numbers have a case, and every case either returns or throws, so no case falls
      // through. A number without a case would leave the switch and reach the null return.
      switch(localizedLayoutId) {
        case  LAYOUT_LIBPAYMENTACTIVITYBANKREGISTRATION: {
          // equals is called on the string literal, so a tag that is not a String, such as an
          // Integer, simply fails the comparison and reaches the throw instead of causing a
          // ClassCastException.
          if ("layout/lib_payment_activity_bank_registration_0".equals(tag)) {
            // component is passed through without a null check; this method puts no condition on
            // it.
            return new LibPaymentActivityBankRegistrationBinding(view, component);
          }
          // The message names the layout that was expected and echoes the actual tag. That shows
          // at once when a view was inflated from a different layout than the id passed in.
          throw new IllegalArgumentException("The tag for lib_payment_activity_bank_registration is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTACTIVITYCARDLIST: {
          if ("layout/lib_payment_activity_card_list_0".equals(tag)) {
            return new LibPaymentActivityCardListBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_activity_card_list is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTACTIVITYCARDREGISTRATION: {
          if ("layout/lib_payment_activity_card_registration_0".equals(tag)) {
            return new LibPaymentActivityCardRegistrationBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_activity_card_registration is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTACTIVITYDPAYREGISTRATION: {
          if ("layout/lib_payment_activity_dpay_registration_0".equals(tag)) {
            return new LibPaymentActivityDpayRegistrationBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_activity_dpay_registration is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTACTIVITYONBOARDING: {
          if ("layout/lib_payment_activity_onboarding_0".equals(tag)) {
            return new LibPaymentActivityOnboardingBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_activity_onboarding is invalid. Received: " + tag);
        }
        // The tag check is the same as in every other case, but the object built is
        // PaymentCardViewModel, which must be a ViewDataBinding subtype to be returned here.
        case  LAYOUT_LIBPAYMENTBARCODEDIALOG: {
          if ("layout/lib_payment_barcode_dialog_0".equals(tag)) {
            return new PaymentCardViewModel(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_barcode_dialog is invalid. Received: " + tag);
        }
        // In the same way, this layout builds PaymentDataManager, which is also returned as a
        // ViewDataBinding.
        case  LAYOUT_LIBPAYMENTBARCODEVIEW: {
          if ("layout/lib_payment_barcode_view_0".equals(tag)) {
            return new PaymentDataManager(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_barcode_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTBUTTONADDPAYMENTMETHOD: {
          if ("layout/lib_payment_button_add_payment_method_0".equals(tag)) {
            return new LibPaymentButtonAddPaymentMethodBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_button_add_payment_method is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTCELLBANKLIST: {
          if ("layout/lib_payment_cell_bank_list_0".equals(tag)) {
            return new LibPaymentCellBankListBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_cell_bank_list is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTCELLBANKSELECTION: {
          if ("layout/lib_payment_cell_bank_selection_0".equals(tag)) {
            return new LibPaymentCellBankSelectionBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_cell_bank_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTCELLBANKSELECTIONNOHIT: {
          if ("layout/lib_payment_cell_bank_selection_no_hit_0".equals(tag)) {
            return new LibPaymentCellBankSelectionNoHitBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_cell_bank_selection_no_hit is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTCELLBANKSELECTIONSEPARATOR: {
          if ("layout/lib_payment_cell_bank_selection_separator_0".equals(tag)) {
            return new LibPaymentCellBankSelectionSeparatorBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_cell_bank_selection_separator is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTCELLBANKSELECTIONSHADOW: {
          if ("layout/lib_payment_cell_bank_selection_shadow_0".equals(tag)) {
            return new LibPaymentCellBankSelectionShadowBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_cell_bank_selection_shadow is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTCELLCARDLIST: {
          if ("layout/lib_payment_cell_card_list_0".equals(tag)) {
            return new LibPaymentCellCardListBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_cell_card_list is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTCELLCARDLISTERROR: {
          if ("layout/lib_payment_cell_card_list_error_0".equals(tag)) {
            return new LibPaymentCellCardListErrorBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_cell_card_list_error is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTCELLCARDLISTITEMMARGIN: {
          if ("layout/lib_payment_cell_card_list_item_margin_0".equals(tag)) {
            return new LibPaymentCellCardListItemMarginBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_cell_card_list_item_margin is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTCELLCARDLISTPLACEHOLDER: {
          if ("layout/lib_payment_cell_card_list_placeholder_0".equals(tag)) {
            return new LibPaymentCellCardListPlaceholderBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_cell_card_list_placeholder is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTCELLCARDOPTION: {
          if ("layout/lib_payment_cell_card_option_0".equals(tag)) {
            return new LibPaymentCellCardOptionBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_cell_card_option is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTCELLCARDSETTING: {
          if ("layout/lib_payment_cell_card_setting_0".equals(tag)) {
            return new LibPaymentCellCardSettingBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_cell_card_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTCELLDPAYLIST: {
          if ("layout/lib_payment_cell_dpay_list_0".equals(tag)) {
            return new LibPaymentCellDpayListBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_cell_dpay_list is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTCELLNEWCARD: {
          if ("layout/lib_payment_cell_new_card_0".equals(tag)) {
            return new LibPaymentCellNewCardBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_cell_new_card is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTCELLSMSAUTH: {
          if ("layout/lib_payment_cell_sms_auth_0".equals(tag)) {
            return new LibPaymentCellSmsAuthBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_cell_sms_auth is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTCELLUSAGELIMIT: {
          if ("layout/lib_payment_cell_usage_limit_0".equals(tag)) {
            return new LibPaymentCellUsageLimitBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_cell_usage_limit is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTDIALOGCARDMENU: {
          if ("layout/lib_payment_dialog_card_menu_0".equals(tag)) {
            return new LibPaymentDialogCardMenuBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_dialog_card_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTDIALOGCARDOPTION: {
          if ("layout/lib_payment_dialog_card_option_0".equals(tag)) {
            return new LibPaymentDialogCardOptionBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_dialog_card_option is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTDIALOGCARDREGISTER: {
          if ("layout/lib_payment_dialog_card_register_0".equals(tag)) {
            return new LibPaymentDialogCardRegisterBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_dialog_card_register is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTDIALOGCOUPONRECEIVED: {
          if ("layout/lib_payment_dialog_coupon_received_0".equals(tag)) {
            return new LibPaymentDialogCouponReceivedBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_dialog_coupon_received is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTDIALOGPAYMENTCOMPLETE: {
          if ("layout/lib_payment_dialog_payment_complete_0".equals(tag)) {
            return new LibPaymentDialogPaymentCompleteBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_dialog_payment_complete is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTFRAGMENTBANKAGREEMENT: {
          if ("layout/lib_payment_fragment_bank_agreement_0".equals(tag)) {
            return new LibPaymentFragmentBankAgreementBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_fragment_bank_agreement is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTFRAGMENTBANKINPUTFORM: {
          if ("layout/lib_payment_fragment_bank_input_form_0".equals(tag)) {
            return new LibPaymentFragmentBankInputFormBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_fragment_bank_input_form is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTFRAGMENTBANKSELECTION: {
          if ("layout/lib_payment_fragment_bank_selection_0".equals(tag)) {
            return new LibPaymentFragmentBankSelectionBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_fragment_bank_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTFRAGMENTCARDCVVDESCRIPTION: {
          if ("layout/lib_payment_fragment_card_cvv_description_0".equals(tag)) {
            return new LibPaymentFragmentCardCvvDescriptionBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_fragment_card_cvv_description is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTFRAGMENTCARDDEACTIVATE: {
          if ("layout/lib_payment_fragment_card_deactivate_0".equals(tag)) {
            return new LibPaymentFragmentCardDeactivateBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_fragment_card_deactivate is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTFRAGMENTCARDLIST: {
          if ("layout/lib_payment_fragment_card_list_0".equals(tag)) {
            return new LibPaymentFragmentCardListBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_fragment_card_list is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTFRAGMENTCARDREGISTRATION: {
          if ("layout/lib_payment_fragment_card_registration_0".equals(tag)) {
            return new LibPaymentFragmentCardRegistrationBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_fragment_card_registration is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTFRAGMENTCARDSETTING: {
          if ("layout/lib_payment_fragment_card_setting_0".equals(tag)) {
            return new LibPaymentFragmentCardSettingBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_fragment_card_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTFRAGMENTCARDTAB: {
          if ("layout/lib_payment_fragment_card_tab_0".equals(tag)) {
            return new LibPaymentFragmentCardTabBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_fragment_card_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTFRAGMENTDPAYREGISTRATIONWEB: {
          if ("layout/lib_payment_fragment_dpay_registration_web_0".equals(tag)) {
            return new LibPaymentFragmentDpayRegistrationWebBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_fragment_dpay_registration_web is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTFRAGMENTONBOARDING: {
          if ("layout/lib_payment_fragment_onboarding_0".equals(tag)) {
            return new LibPaymentFragmentOnboardingBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_fragment_onboarding is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTFRAGMENTONBOARDINGCONTENT: {
          if ("layout/lib_payment_fragment_onboarding_content_0".equals(tag)) {
            return new LibPaymentFragmentOnboardingContentBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_fragment_onboarding_content is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTFRAGMENTPAYWEB: {
          if ("layout/lib_payment_fragment_pay_web_0".equals(tag)) {
            return new LibPaymentFragmentPayWebBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_fragment_pay_web is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTFRAGMENTPAYCARD: {
          if ("layout/lib_payment_fragment_paycard_0".equals(tag)) {
            return new LibPaymentFragmentPaycardBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_fragment_paycard is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTFRAGMENTSMSAUTHENTICATION: {
          if ("layout/lib_payment_fragment_sms_authentication_0".equals(tag)) {
            return new LibPaymentFragmentSmsAuthenticationBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_fragment_sms_authentication is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTFRAGMENTSMSCODE: {
          if ("layout/lib_payment_fragment_sms_code_0".equals(tag)) {
            return new LibPaymentFragmentSmsCodeBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_fragment_sms_code is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTFRAGMENTSMSSEND: {
          if ("layout/lib_payment_fragment_sms_send_0".equals(tag)) {
            return new LibPaymentFragmentSmsSendBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_fragment_sms_send is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTLOADING: {
          if ("layout/lib_payment_loading_0".equals(tag)) {
            return new LibPaymentLoadingBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTLOCK: {
          if ("layout/lib_payment_lock_0".equals(tag)) {
            return new LibPaymentLockBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_lock is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTQRVIEW: {
          if ("layout/lib_payment_qr_view_0".equals(tag)) {
            return new LibPaymentQrViewBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_qr_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTTUTORIALINSTRUCTIONOVERLAY: {
          if ("layout/lib_payment_tutorial_instruction_overlay_0".equals(tag)) {
            return new LibPaymentTutorialInstructionOverlayBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_tutorial_instruction_overlay is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTVIEWCARDLISTLOADING: {
          if ("layout/lib_payment_view_card_list_loading_0".equals(tag)) {
            return new LibPaymentViewCardListLoadingBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_view_card_list_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTVIEWCARDLISTTAB: {
          if ("layout/lib_payment_view_card_list_tab_0".equals(tag)) {
            return new LibPaymentViewCardListTabBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_view_card_list_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTVIEWMEMBERSHIPCARD: {
          if ("layout/lib_payment_view_membership_card_0".equals(tag)) {
            return new LibPaymentViewMembershipCardBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_view_membership_card is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBPAYMENTVIEWPAYCARD: {
          if ("layout/lib_payment_view_paycard_0".equals(tag)) {
            return new LibPaymentViewPaycardBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_view_paycard is invalid. Received: " + tag);
        }
        // Passing this layout's id with a view tagged for lib_view_progressbar, or the reverse,
        // ends in the IllegalArgumentException, because the two tags differ only by the payment_
        // segment.
        case  LAYOUT_LIBPAYMENTVIEWPROGRESSBAR: {
          if ("layout/lib_payment_view_progressbar_0".equals(tag)) {
            return new LibPaymentViewProgressbarBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_payment_view_progressbar is invalid. Received: " + tag);
        }
        // This is the last case, number 55, and it pairs with the final entries of both lookup
        // tables.
        case  LAYOUT_LIBVIEWPROGRESSBAR: {
          if ("layout/lib_view_progressbar_0".equals(tag)) {
            return new LibViewProgressbarBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for lib_view_progressbar is invalid. Received: " + tag);
        }
      }
    }
    // This is reached only when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP. The null tells the
    // caller this mapper does not handle the layout, which leaves it to another mapper such as
    // those from collectDependencies.
    return null;
  }

  /**
   * This variant takes an array of root views. An empty array returns null. A known layout whose
   * first view has no tag throws RuntimeException. Every other path returns null, because no
   * branch in this method constructs a binding.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The length check comes first so that views[0] below cannot go out of bounds. A null array is
    // not checked and fails here with NullPointerException.
    if(views.length == 0) {
      return null;
    }
    // The layout id is translated as in the single-view method, and 0 again means the layout is
    // unknown.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first element's tag is read; the other views in the array are not examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // This is reached for unknown layouts and for known layouts whose first view carries any tag
    // at all.
    return null;
  }

  /**
   * Turns a root tag string into its R.layout id, the reverse of the tag check in getDataBinder.
   * Example: "layout/lib_payment_qr_view_0" gives R.layout.lib_payment_qr_view, and passing that
   * id back to getDataBinder with a view carrying the same tag maps to 48 and yields
   * LibPaymentQrViewBinding. Matching is exact, so a tag without the "_0" suffix or with different
   * case returns 0.
   */
  @Override
  public final int getLayoutId(String tag) {
    // A null tag returns 0, the same value an unknown tag gets, so callers cannot tell the two
    // apart from the result.
    if (tag == null) {
      return 0;
    }
    // The lookup uses the nested class's map because INTERNAL_LAYOUT_ID_LOOKUP is keyed by layout
    // id, not by tag. This first access to sKeys triggers the nested class's static block.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check has to come before unboxing, because returning a null Integer as an int would
    // throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * As a separate nested class, this is initialized on its own the first time sKeys is touched,
   * not when the outer class initializes. Its map holds the same 55 layouts as
   * INTERNAL_LAYOUT_ID_LOOKUP, keyed by tag.
   */
  public static final class InnerLayoutIdLookup {
    /**
     * Keys are the exact tag strings that getDataBinder compares against, and values are R.layout
     * ids. The map is public, static and mutable, and the methods here only read it.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(55);

    static {
      // Each tag string here must match, character for character, the literal in the matching
      // getDataBinder case, or the two methods will disagree about the same view.
      sKeys.put("layout/lib_payment_activity_bank_registration_0", R.layout.lib_payment_activity_bank_registration);
      sKeys.put("layout/lib_payment_activity_card_list_0", R.layout.lib_payment_activity_card_list);
      sKeys.put("layout/lib_payment_activity_card_registration_0", R.layout.lib_payment_activity_card_registration);
      sKeys.put("layout/lib_payment_activity_dpay_registration_0", R.layout.lib_payment_activity_dpay_registration);
      sKeys.put("layout/lib_payment_activity_onboarding_0", R.layout.lib_payment_activity_onboarding);
      // The barcode tags map to their layouts like any other entry; their unusual binding classes
      // matter only in getDataBinder.
      sKeys.put("layout/lib_payment_barcode_dialog_0", R.layout.lib_payment_barcode_dialog);
      sKeys.put("layout/lib_payment_barcode_view_0", R.layout.lib_payment_barcode_view);
      sKeys.put("layout/lib_payment_button_add_payment_method_0", R.layout.lib_payment_button_add_payment_method);
      sKeys.put("layout/lib_payment_cell_bank_list_0", R.layout.lib_payment_cell_bank_list);
      sKeys.put("layout/lib_payment_cell_bank_selection_0", R.layout.lib_payment_cell_bank_selection);
      sKeys.put("layout/lib_payment_cell_bank_selection_no_hit_0", R.layout.lib_payment_cell_bank_selection_no_hit);
      sKeys.put("layout/lib_payment_cell_bank_selection_separator_0", R.layout.lib_payment_cell_bank_selection_separator);
      sKeys.put("layout/lib_payment_cell_bank_selection_shadow_0", R.layout.lib_payment_cell_bank_selection_shadow);
      sKeys.put("layout/lib_payment_cell_card_list_0", R.layout.lib_payment_cell_card_list);
      sKeys.put("layout/lib_payment_cell_card_list_error_0", R.layout.lib_payment_cell_card_list_error);
      sKeys.put("layout/lib_payment_cell_card_list_item_margin_0", R.layout.lib_payment_cell_card_list_item_margin);
      sKeys.put("layout/lib_payment_cell_card_list_placeholder_0", R.layout.lib_payment_cell_card_list_placeholder);
      sKeys.put("layout/lib_payment_cell_card_option_0", R.layout.lib_payment_cell_card_option);
      sKeys.put("layout/lib_payment_cell_card_setting_0", R.layout.lib_payment_cell_card_setting);
      sKeys.put("layout/lib_payment_cell_dpay_list_0", R.layout.lib_payment_cell_dpay_list);
      sKeys.put("layout/lib_payment_cell_new_card_0", R.layout.lib_payment_cell_new_card);
      sKeys.put("layout/lib_payment_cell_sms_auth_0", R.layout.lib_payment_cell_sms_auth);
      sKeys.put("layout/lib_payment_cell_usage_limit_0", R.layout.lib_payment_cell_usage_limit);
      sKeys.put("layout/lib_payment_dialog_card_menu_0", R.layout.lib_payment_dialog_card_menu);
      sKeys.put("layout/lib_payment_dialog_card_option_0", R.layout.lib_payment_dialog_card_option);
      sKeys.put("layout/lib_payment_dialog_card_register_0", R.layout.lib_payment_dialog_card_register);
      sKeys.put("layout/lib_payment_dialog_coupon_received_0", R.layout.lib_payment_dialog_coupon_received);
      sKeys.put("layout/lib_payment_dialog_payment_complete_0", R.layout.lib_payment_dialog_payment_complete);
      sKeys.put("layout/lib_payment_fragment_bank_agreement_0", R.layout.lib_payment_fragment_bank_agreement);
      sKeys.put("layout/lib_payment_fragment_bank_input_form_0", R.layout.lib_payment_fragment_bank_input_form);
      sKeys.put("layout/lib_payment_fragment_bank_selection_0", R.layout.lib_payment_fragment_bank_selection);
      sKeys.put("layout/lib_payment_fragment_card_cvv_description_0", R.layout.lib_payment_fragment_card_cvv_description);
      sKeys.put("layout/lib_payment_fragment_card_deactivate_0", R.layout.lib_payment_fragment_card_deactivate);
      sKeys.put("layout/lib_payment_fragment_card_list_0", R.layout.lib_payment_fragment_card_list);
      sKeys.put("layout/lib_payment_fragment_card_registration_0", R.layout.lib_payment_fragment_card_registration);
      sKeys.put("layout/lib_payment_fragment_card_setting_0", R.layout.lib_payment_fragment_card_setting);
      sKeys.put("layout/lib_payment_fragment_card_tab_0", R.layout.lib_payment_fragment_card_tab);
      sKeys.put("layout/lib_payment_fragment_dpay_registration_web_0", R.layout.lib_payment_fragment_dpay_registration_web);
      sKeys.put("layout/lib_payment_fragment_onboarding_0", R.layout.lib_payment_fragment_onboarding);
      sKeys.put("layout/lib_payment_fragment_onboarding_content_0", R.layout.lib_payment_fragment_onboarding_content);
      sKeys.put("layout/lib_payment_fragment_pay_web_0", R.layout.lib_payment_fragment_pay_web);
      sKeys.put("layout/lib_payment_fragment_paycard_0", R.layout.lib_payment_fragment_paycard);
      sKeys.put("layout/lib_payment_fragment_sms_authentication_0", R.layout.lib_payment_fragment_sms_authentication);
      sKeys.put("layout/lib_payment_fragment_sms_code_0", R.layout.lib_payment_fragment_sms_code);
      sKeys.put("layout/lib_payment_fragment_sms_send_0", R.layout.lib_payment_fragment_sms_send);
      sKeys.put("layout/lib_payment_loading_0", R.layout.lib_payment_loading);
      sKeys.put("layout/lib_payment_lock_0", R.layout.lib_payment_lock);
      sKeys.put("layout/lib_payment_qr_view_0", R.layout.lib_payment_qr_view);
      sKeys.put("layout/lib_payment_tutorial_instruction_overlay_0", R.layout.lib_payment_tutorial_instruction_overlay);
      sKeys.put("layout/lib_payment_view_card_list_loading_0", R.layout.lib_payment_view_card_list_loading);
      sKeys.put("layout/lib_payment_view_card_list_tab_0", R.layout.lib_payment_view_card_list_tab);
      sKeys.put("layout/lib_payment_view_membership_card_0", R.layout.lib_payment_view_membership_card);
      sKeys.put("layout/lib_payment_view_paycard_0", R.layout.lib_payment_view_paycard);
      sKeys.put("layout/lib_payment_view_progressbar_0", R.layout.lib_payment_view_progressbar);
      // This is the last of the 55 tag entries and matches internal number 55 in the other table.
      sKeys.put("layout/lib_view_progressbar_0", R.layout.lib_view_progressbar);
    }
  }
}

/*
 * Robolectric tests that walk ShareOnlinePriceActivity through its steps and check the outcome.
 * Each test sets view text, clicks a step's next button and idles the main looper. It then checks
 * the toast shown, the intents started, or the entry stored in the backend that the tests inherit.
 * An answer must be set before its next button is clicked. Waits on server-side results poll until
 * the credits label appears, because idling the looper alone does not cover them.
 */
package com.zenvomex.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import backend.DetailEndpoints;
import backend.Store;

import com.zenvomex.mobileapp.shareonlineprice.ShareOnlinePriceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sharing an online price step by step: name, comment, price, URL and the social share step. */
@RunWith(RobolectricTestRunner.class)
public class ShareOnlinePriceJobsTest extends ShareTestBase {
    /**
     * The same text input takes the product name and then the comment, so NAME and NAME_NEXT are
     * reused for both questions.
     */
    private static final int NAME = R.id.answer_shareOnlinePriceTextInput, NAME_NEXT = R.id.nextButton_shareOnlinePriceTextInput;
    private static final int PRICE = R.id.answer_shareOnlinePricePriceInput, PRICE_NEXT = R.id.nextButton_shareOnlinePricePriceInput;
    private static final int CURRENCY = R.id.currencyAutoComplete_shareOnlinePricePriceInput;
    private static final int URL = R.id.answer_shareOnlinePriceUrlInput, URL_NEXT = R.id.nextButton_shareOnlinePriceUrlInput;
    /**
     * This label exists only once the social share step is shown, so waiting for it marks the
     * submission as finished.
     */
    private static final int CREDITS = R.id.creditsLabel_shareOnlinePriceSocialShare;

    @Test
    public void shareOnlinePriceOfAKnownProduct() throws Exception {
        // The user is signed in before the activity opens; the guest test shows that finishing the
        // steps otherwise raises a login dialog.
        Store.User asha = AppTestSupport.signIn(backend, "Asha", "asha@example.com", "pw");
        // The listed "INR 350" supplies both the prefilled currency and the baseline for the
        // discount checked later.
        Store.Entry honey = entry(13, asha, "product_name", "Organic Honey 500g", "mrp", "INR 350", "mrpuf", "350");
        ShareOnlinePriceActivity share = openOnline();

        AutoCompleteTextView name = (AutoCompleteTextView) share.findViewById(NAME);
        // Typing "hon" should give exactly one suggestion, the honey entry; picking it ties the
        // post to that entry's id.
        type(name, "hon");
        AppTestSupport.waitFor(() -> name.getAdapter() != null && name.getAdapter().getCount() == 1);
        pick(name, 0);
        step(share, NAME_NEXT);
        assertEquals("What do you like about Organic Honey 500g", text(share, R.id.question_shareOnlinePriceTextInput));
        answer(share, NAME, "Fast delivery");
        step(share, NAME_NEXT);
        assertEquals("INR", text(share, CURRENCY));
        answer(share, PRICE, "299");
        step(share, PRICE_NEXT);
        // The browser button starts a web search for the chosen product name, so the user can find
        // the product page before pasting its URL.
        share.findViewById(R.id.goToBrowser_shareOnlinePriceUrlInput).performClick();
        Intent browser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, browser.getAction());
        assertEquals("Organic Honey 500g", browser.getStringExtra(SearchManager.QUERY));
        answer(share, URL, "https://www.shopkart.example/honey");
        step(share, URL_NEXT);
        AppTestSupport.waitFor(() -> share.findViewById(CREDITS) != null);

        assertEquals("Credits earned: 10", text(share, CREDITS));
        // The post is read back as the newest entry of kind 18, the same kind counted in the other
        // tests.
        Store.Entry post = last(18);
        assertEquals(honey.id, post.data.getInt("product_id"));
        assertEquals("shopkart.example", post.data.getString("store_name"));
        assertEquals("INR 299", post.data.getString("price"));
        // For 299 against the listed 350, (350 − 299) / 350 ≈ 14.6%, which is expected here as 15.
        assertEquals(15, post.data.getInt("disc"));
        assertEquals("Fast delivery", post.data.getString("comment"));
        assertEquals("https://www.shopkart.example/honey", post.data.getString("submitted_url"));

        share.findViewById(R.id.socialShareButton_shareOnlinePriceSocialShare).performClick();
        // The started intent wraps the send intent in EXTRA_INTENT, and the shared text is the
        // base URL joined to the post's detail path.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(SplashActivity.baseUrl + DetailEndpoints.url(post), send.getStringExtra(Intent.EXTRA_TEXT));
        share.findViewById(R.id.goToPostButton_shareOnlinePriceSocialShare).performClick();
        Intent detail = shadowOf(share).getNextStartedActivity();
        assertEquals(OnlinePostActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(DetailEndpoints.url(post), detail.getStringExtra("url"));
        // Opening the post also finishes the share screen, so back does not return to a completed
        // flow.
        assertTrue(share.isFinishing());
        OnlinePostActivity screen = detail(OnlinePostActivity.class, detail);
        assertEquals("Organic Honey 500g @ shopkart.example", text(screen, R.id.productName_onlineDetails));
        assertEquals("INR 299", text(screen, R.id.price_onlineDetails));
    }

    @Test
    public void guestSharesALinkOthersSharedThenSharesItAgain() throws Exception {
        // Another user already shared this URL under the different name "Kettle"; later the
        // old-post button opens this entry even though "Electric Kettle" is typed.
        Store.Entry first = entry(18, backend.store.newUser(), "product_name", "Kettle", "submitted_url", "https://shop.example/kettle");
        // The user exists in the store with credentials but is not signed in, so finishing the
        // steps must go through login.
        Store.User asha = backend.store.newUser();
        asha.email = "asha@example.com";
        asha.password = "pw1";
        // The controller is kept so the share activity can be paused and stopped while login runs,
        // then restarted as on a real return.
        ActivityController<ShareOnlinePriceActivity> controller =
                Robolectric.buildActivity(ShareOnlinePriceActivity.class, intentFrom(R.id.shareOnlineButton_shareOptions)).setup();
        ShareOnlinePriceActivity share = controller.get();
        AppTestSupport.waitFor(() -> share.findViewById(NAME) != null);
        fillIn(share, "Electric Kettle", "https://shop.example/kettle");
        Dialog loginDialog = ShadowDialog.getLatestDialog();
        loginDialog.findViewById(R.id.login).performClick();
        Intent loginIntent = shadowOf(share).getNextStartedActivity();
        controller.pause().stop();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        ((TextView) login.findViewById(R.id.email_login)).setText("asha@example.com");
        ((TextView) login.findViewById(R.id.password_login)).setText("pw1");
        login.findViewById(R.id.loginButton_login).performClick();
        AppTestSupport.waitFor(login::isFinishing);
        // Coming back signed in lets the held submission go through without answering the steps
        // again.
        controller.restart().resume();
        AppTestSupport.waitFor(() -> share.findViewById(CREDITS) != null);

        // Sharing a link someone else shared earns 2 credits instead of 10, yet the post is still
        // saved, giving two entries.
        assertEquals("Credits earned: 2", text(share, CREDITS));
        assertEquals(2, count(18));
        share.findViewById(R.id.oldPost_shareOnlinePriceSocialShare).performClick();
        assertEquals(DetailEndpoints.url(first), shadowOf(share).getNextStartedActivity().getStringExtra("url"));
        // A second pause and resume must not submit the post again, so the count stays at 2.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, count(18));

        ShareOnlinePriceActivity again = openOnline();
        fillIn(again, "Electric Kettle", "https://shop.example/kettle");
        AppTestSupport.waitFor(() -> again.findViewById(CREDITS) != null);
        // The same user sharing the same link again earns nothing, gets no go-to-post button and
        // saves nothing new; the old-post button opens that user's earlier entry.
        assertEquals("Credits earned: 0", text(again, CREDITS));
        assertEquals(View.GONE, again.findViewById(R.id.goToPostButton_shareOnlinePriceSocialShare).getVisibility());
        again.findViewById(R.id.oldPost_shareOnlinePriceSocialShare).performClick();
        assertEquals(DetailEndpoints.url(last(18)), shadowOf(again).getNextStartedActivity().getStringExtra("url"));
        assertEquals(2, count(18));
    }

    @Test
    public void eachStepChecksItsAnswer() throws Exception {
        AppTestSupport.signIn(backend, "Asha", "asha@example.com", "pw");
        ShareOnlinePriceActivity share = openOnline();
        answer(share, NAME, " ");
        expect(share, NAME_NEXT, "Enter the product name you want to share");
        answer(share, NAME, repeat('p', 101));
        expect(share, NAME_NEXT, "Product name must not exceed 100 characters");
        answer(share, NAME, "Desk Lamp");
        step(share, NAME_NEXT);
        // An empty comment is refused on click, but the step can still be passed with its skip
        // button.
        expect(share, NAME_NEXT, "Enter a comment");
        answer(share, NAME, repeat('c', 251));
        expect(share, NAME_NEXT, "Comment must not exceed 250 characters");
        step(share, R.id.skipButton_shareOnlinePriceTextInput);
        expect(share, PRICE_NEXT, "Enter the price of the product");
        answer(share, PRICE, "0");
        expect(share, PRICE_NEXT, "Price must be greater than 0");
        // A lone "." is treated like zero, not as a separate format error.
        answer(share, PRICE, ".");
        expect(share, PRICE_NEXT, "Price must be greater than 0");
        answer(share, PRICE, "1234567890.99");
        expect(share, PRICE_NEXT, "Price cannot be more than 12 digits");
        answer(share, PRICE, "45");
        answer(share, CURRENCY, "");
        expect(share, PRICE_NEXT, "Enter the currency code");
        answer(share, CURRENCY, "QQQ");
        expect(share, PRICE_NEXT, "Enter a valid currency code");
        // Lowercase "usd" is accepted, so the currency check ignores case.
        answer(share, CURRENCY, "usd");
        step(share, PRICE_NEXT);
        expect(share, URL_NEXT, "Enter the URL of the product");
        // A value with a space and no scheme is refused as a URL.
        answer(share, URL, "shop.example lamp");
        expect(share, URL_NEXT, "Enter a valid URL");
        // No entry is stored because the URL step never passed.
        assertEquals(0, count(18));
    }

    /**
     * The first step's fragment is not there straight after opening, so the helper waits for the
     * name field before any answer is set.
     */
    private ShareOnlinePriceActivity openOnline() throws InterruptedException {
        ShareOnlinePriceActivity share = open(ShareOnlinePriceActivity.class, R.id.shareOnlineButton_shareOptions);
        AppTestSupport.waitFor(() -> share.findViewById(NAME) != null);
        return share;
    }

    /** Answers the four steps; the comment step is skipped. */
    private static void fillIn(ShareOnlinePriceActivity share, String name, String url) {
        answer(share, NAME, name);
        step(share, NAME_NEXT);
        step(share, R.id.skipButton_shareOnlinePriceTextInput);
        answer(share, PRICE, "1500");
        answer(share, CURRENCY, "INR");
        step(share, PRICE_NEXT);
        answer(share, URL, url);
        step(share, URL_NEXT);
    }

    /**
     * The field must belong to the step now shown; otherwise findViewById returns null and setText
     * throws.
     */
    private static void answer(ShareOnlinePriceActivity share, int field, String text) {
        ((TextView) share.findViewById(field)).setText(text);
    }

    /** Taps a step's button and lets the next step's fragment replace it. */
    private static void step(ShareOnlinePriceActivity share, int button) {
        share.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clearing earlier toasts stops a toast from a previous step from satisfying this assertion.
     */
    private static void expect(ShareOnlinePriceActivity share, int button, String toast) {
        ShadowToast.reset();
        step(share, button);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }
}

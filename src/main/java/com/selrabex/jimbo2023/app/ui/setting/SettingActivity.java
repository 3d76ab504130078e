/*
 * Shows the settings screen. onCreate inflates the layout, requires the action bar child, hides
 * its logo and shows a back button wired to ClickHandler. It then obtains SettingViewModel through
 * a lazy delegate and registers it as a listener on the default shared preferences. The view model
 * comes from ViewModelLazy, which uses the three provider classes in this package to read the
 * store, factory and creation extras from this activity when the value is first requested. The
 * nested SettingsFragment inflates pref_settings and exposes preferences by key through lazy
 * delegates, each backed by a small Function0 class that calls findPreference.
 */
package com.selrabex.jimbo2023.app.ui.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.ViewModelLazy;
import androidx.preference.CheckBoxPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import androidx.viewbinding.ViewBindings;

import com.bitbox.v2ray.vpn.R;

import bindings.ActionBarBinding;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import app.ui.click.ClickHandler;

import com.bitbox.v2ray.vpn.databinding.ActivitySettingBinding;

import ads.BaseActivity;

public final class SettingActivity extends BaseActivity {

    public ActivitySettingBinding binding;
    /**
     * Building this as a field initializer works because none of the providers touch the activity
     * until getValue runs; since the view model lives in this activity's ViewModelStore, the same
     * instance is returned after a configuration change.
     */
    public final ViewModelLazy viewModel  = new ViewModelLazy<SettingViewModel>(Reflection.getOrCreateKotlinClass(SettingViewModel.class), new ViewModelStoreProvider(this), new ViewModelFactoryProvider(this), new ComponentProvider(this));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_setting, null, false);
        // action_bar is the only child this screen requires; if it is absent, a
        // NullPointerException naming the resource is thrown before any content is set.
        View actionBar = ViewBindings.findChildViewById(view, R.id.action_bar);
        if (actionBar == null) {
            String resourceName = view.getResources().getResourceName(R.id.action_bar);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        ActionBarBinding toolbar = ActionBarBinding.bind(actionBar);
        binding = new ActivitySettingBinding((LinearLayoutCompat) view, toolbar);
        setContentView((LinearLayoutCompat) binding.root);
        ((ImageView) ((ActionBarBinding) binding.toolbar).logoView).setVisibility(View.GONE);
        ((ImageView) ((ActionBarBinding) binding.toolbar).backButton).setVisibility(View.VISIBLE);
        ((ImageView) ((ActionBarBinding) binding.toolbar).backButton).setOnClickListener(new ClickHandler(this, 3));
        // The first getValue runs the store, factory and extras providers and creates or fetches
        // the view model; later calls return the cached instance.
        SettingViewModel settingVM = (SettingViewModel) viewModel.getValue();
        // The preferences are taken from the application, not from this activity, as the context.
        Context context = settingVM.getApplication();
        // Registers the view model as a listener on the default preferences file, so it
        // sees changes to those keys.
        PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(settingVM);
    }

    /**
     * Preference screen for the settings; each delegate field below is keyed by a preference key,
     * and its value's type follows the cast in its getter.
     */
    public static final class SettingsFragment extends PreferenceFragmentCompat {

        /**
         * Each delegate looks its preference up by key on first access and caches the result, even
         * null. Reading one before onCreatePreferences has inflated the screen therefore keeps null
         * for this fragment instance.
         */
        public final Lazy perAppProxyPreference$delegate = LazyKt.lazy(new PerAppProxyPrefGetter());
        public final Lazy localDnsEnabledPreference$delegate = LazyKt.lazy(new LocalDnsEnabledPrefGetter());
        public final Lazy fakeDnsEnabledPreference$delegate = LazyKt.lazy(new FakeDnsEnabledPrefGetter());
        /**
         * The port and DNS entries are EditTextPreference, so their values are edited and stored
         * as text.
         */
        public final Lazy localDnsPortPreference$delegate = LazyKt.lazy(new LocalDnsPortPrefGetter());
        public final Lazy vpnDnsPreference$delegate = LazyKt.lazy(new VpnDnsPrefGetter());
        public final Lazy remoteDnsPreference$delegate = LazyKt.lazy(new RemoteDnsPrefGetter());
        public final Lazy domesticDnsPreference$delegate = LazyKt.lazy(new DomesticDnsPrefGetter());
        public final Lazy socksPortPreference$delegate = LazyKt.lazy(new SocksPortPrefGetter());
        public final Lazy httpPortPreference$delegate = LazyKt.lazy(new HttpPortPrefGetter());
        /**
         * This delegate is not cast to a subtype, so it holds a plain Preference.
         */
        public final Lazy routingCustomPreference$delegate = LazyKt.lazy(new RoutingCustomPrefGetter());
        /**
         * The mode entry is a ListPreference, chosen from a fixed set of entries.
         */
        public final Lazy modePreference$delegate = LazyKt.lazy(new ModePrefGetter());

        // Builds the screen from pref_settings; the library attaches it to the fragment's list.
        @Override
        public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            addPreferencesFromResource(R.xml.pref_settings);
        }

        /**
         * Each getter is a zero-argument Function0 whose invoke runs findPreference on the
         * enclosing fragment; super(0) records the lambda's arity of zero.
         */
        private final class PerAppProxyPrefGetter extends Lambda implements Function0 {

            @Override
            public Object invoke() {
                // A null result passes the cast, but a preference of another type under this key
                // throws ClassCastException on first access to the delegate.
                return (CheckBoxPreference) SettingsFragment.this.findPreference("pref_per_app_proxy");
            }

            PerAppProxyPrefGetter() {
                super(0);
            }
        }
        private final class LocalDnsEnabledPrefGetter extends Lambda implements Function0 {

            @Override
            public Object invoke() {
                return (CheckBoxPreference) SettingsFragment.this.findPreference("pref_local_dns_enabled");
            }

            LocalDnsEnabledPrefGetter() {
                super(0);
            }
        }
        private final class FakeDnsEnabledPrefGetter extends Lambda implements Function0 {

            @Override
            public Object invoke() {
                return (CheckBoxPreference) SettingsFragment.this.findPreference("pref_fake_dns_enabled");
            }

            FakeDnsEnabledPrefGetter() {
                super(0);
            }
        }
        private final class LocalDnsPortPrefGetter extends Lambda implements Function0 {

            @Override
            public Object invoke() {
                return (EditTextPreference) SettingsFragment.this.findPreference("pref_local_dns_port");
            }

            LocalDnsPortPrefGetter() {
                super(0);
            }
        }
        private final class VpnDnsPrefGetter extends Lambda implements Function0 {

            @Override
            public Object invoke() {
                return (EditTextPreference) SettingsFragment.this.findPreference("pref_vpn_dns");
            }

            VpnDnsPrefGetter() {
                super(0);
            }
        }
        private final class RemoteDnsPrefGetter extends Lambda implements Function0 {

            @Override
            public Object invoke() {
                return (EditTextPreference) SettingsFragment.this.findPreference("pref_remote_dns");
            }

            RemoteDnsPrefGetter() {
                super(0);
            }
        }
        private final class DomesticDnsPrefGetter extends Lambda implements Function0 {

            @Override
            public Object invoke() {
                return (EditTextPreference) SettingsFragment.this.findPreference("pref_domestic_dns");
            }

            DomesticDnsPrefGetter() {
                super(0);
            }
        }
        private final class SocksPortPrefGetter extends Lambda implements Function0 {

            @Override
            public Object invoke() {
                return (EditTextPreference) SettingsFragment.this.findPreference("pref_socks_port");
            }

            SocksPortPrefGetter() {
                super(0);
            }
        }
        private final class HttpPortPrefGetter extends Lambda implements Function0 {

            @Override
            public Object invoke() {
                return (EditTextPreference) SettingsFragment.this.findPreference("pref_http_port");
            }

            HttpPortPrefGetter() {
                super(0);
            }
        }
        private final class RoutingCustomPrefGetter extends Lambda implements Function0 {

            @Override
            public Object invoke() {
                // Without a cast, a preference of any type under this key is accepted.
                return SettingsFragment.this.findPreference("pref_routing_custom");
            }

            RoutingCustomPrefGetter() {
                super(0);
            }
        }
        private final class ModePrefGetter extends Lambda implements Function0 {

            @Override
            public Object invoke() {
                // The value is cast to ListPreference, matching how modePreference is used.
                return (ListPreference) SettingsFragment.this.findPreference("pref_mode");
            }

            ModePrefGetter() {
                super(0);
            }
        }
    }

    public static final int DEFAULT_VALUE = 0b00000000;
}

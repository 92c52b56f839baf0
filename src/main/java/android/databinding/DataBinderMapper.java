package android.databinding;

import android.view.View;

import java.lang.reflect.Constructor;

/**
 * The mapper the data binding compiler generates for an app; DataBindingUtil asks it for the
 * binding of an inflated layout. A binding layout's root carries the tag "layout/NAME_0", and its
 * binding is com.torretro.brarolin.databinding.NameBinding (activity_airpickup gives
 * ActivityAirpickupBinding), unless the layout named another class, as listed in NAMED.
 */
class DataBinderMapper {
    static final int TARGET_MIN_SDK = 19;
    private static final String PACKAGE = "com.torretro.brarolin.databinding.";
    /** Layouts whose binding class does not follow the naming rule: layout name, class name. */
    private static final String[][] NAMED = {
            {"comment_driver_bottomview", "CommentDriverBinding"},
            {"view_callman", "CallManViewBinding"},
            {"view_car_type", "CarTypeViewBinding"},
            {"view_price", "PriceViewBinding"},
            {"view_service_additional", "ServiceAdditionalBinding"},
            {"view_callbababar", "CallBaBaBarBinding"},
            {"view_airport_header", "AirportHeaderBinding"},
            {"fragment_airservice_pickup", "FragmentAirPickupBinding"},
            {"account_login_activity", "AccountLoginBinding"},
            {"forget_the_password_activity", "ForgetPasswordBinding"},
            {"new_pay_my_excellent_cost_activity", "PayCostBinding"},
    };

    public DataBinderMapper() {
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        String layout = view.getResources().getResourceEntryName(layoutId);
        Class<?> binding;
        try {
            binding = Class.forName(PACKAGE + bindingClass(layout));
        } catch (ClassNotFoundException e) {
            return null;
        }
        if (!("layout/" + layout + "_0").equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        try {
            Constructor<?> constructor = binding.getConstructor(DataBindingComponent.class, View.class);
            return (ViewDataBinding) constructor.newInstance(bindingComponent, view);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("cannot bind layout " + layout, e);
        }
    }

    /** Merge layouts (several roots) are not used by the app. */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /** The layout id for a root tag "layout/NAME_0", or 0 when the tag names no layout. */
    int getLayoutId(String tag) {
        if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
            return 0;
        }
        String layout = tag.substring("layout/".length(), tag.length() - 2);
        try {
            return com.torretro.brarolin.R.layout.class.getField(layout).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    String convertBrIdToString(int id) {
        return null;
    }

    private static String bindingClass(String layout) {
        for (String[] named : NAMED) {
            if (named[0].equals(layout)) {
                return named[1];
            }
        }
        StringBuilder name = new StringBuilder();
        for (String part : layout.split("_")) {
            if (!part.isEmpty()) {
                name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        return name.append("Binding").toString();
    }
}

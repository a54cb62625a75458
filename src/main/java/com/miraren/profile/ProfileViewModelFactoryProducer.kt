package com.miraren.profile

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.miraren.inbox.repository.UserRepository
import app.viewmodel.UserViewModelFactory
import com.miraren.inbox.model.DefaultContentResolverProvider
import com.miraren.inbox.model.DeviceInfoProvider

/**
 * Factory producer for FamilyFragment's activity-scoped UserViewModel: the view model is built on
 * a UserRepository over the device's contacts, as the profile sheet builds it.
 */
class ProfileViewModelFactoryProducer(private val fragment: Fragment, private val kind: Int) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val context = fragment.requireContext().applicationContext
        return UserViewModelFactory(UserRepository(DeviceInfoProvider(context), DefaultContentResolverProvider(context)))
    }
}

package com.renbevia.renbevia.task

import com.renbevia.renbevia.core.uibases.BasePresenter

/** The detail screen as its presenter sees it; the view model does the screen's work. */
interface TaskDetailInteractor

class TaskDetailPresenter(interactor: TaskDetailInteractor) : BasePresenter<TaskDetailInteractor>(interactor)

/** The edit screen as its presenter sees it; the view model does the screen's work. */
interface TaskDetailEditInteractor

class TaskDetailEditPresenter(interactor: TaskDetailEditInteractor) : BasePresenter<TaskDetailEditInteractor>(interactor)
